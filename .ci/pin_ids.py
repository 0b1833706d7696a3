#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml (and ids.xml) so that every resource res/ defines keeps
the id that the given R files (src/main/java/**/R.java) give its name. Run from the project's root
after adding resources: python3 .ci/pin_ids.py"""
import glob, os, re

given = {}
for f in glob.glob('src/main/java/**/R.java', recursive=True):
    kind = None
    for line in open(f, encoding='utf-8'):
        m = re.match(r'\s*public static final class (\w+)', line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r'\s*public static final int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', line)
        if m and kind != 'styleable':
            given.setdefault((kind, m.group(1)), int(m.group(2), 0))

res = 'src/main/res'
found, layout_ids = set(), set()
for path in glob.glob(res + '/*/*'):
    folder, name = os.path.basename(os.path.dirname(path)), os.path.basename(path)
    kind = folder.split('-')[0]
    text = open(path, encoding='utf-8', errors='replace').read() if name.endswith('.xml') else ''
    if kind == 'values':
        if name in ('public.xml', 'ids.xml'):
            continue
        for tag, n in re.findall(r'<(string-array|integer-array|array|string|color|dimen|style|attr|bool|integer|plurals)\s+name="([^"]+)"', text):
            found.add(({'string-array': 'array', 'integer-array': 'array', 'plurals': 'plurals'}.get(tag, tag), n))
        for t, n in re.findall(r'<item\s+type="(\w+)"\s+name="([^"]+)"', text) + [(t, n) for n, t in re.findall(r'<item\s+name="([^"]+)"\s+type="(\w+)"', text)]:
            found.add((t, n))
    else:
        found.add((kind, name.split('.')[0]))
    layout_ids.update(re.findall(r'@\+id/(\w+)', text))
found.update(('id', n) for n in layout_ids)

pinned = sorted((t, n) for t, n in found if (t, n.replace('.', '_')) in given)
with open(res + '/values/public.xml', 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Written by .ci/pin_ids.py: the ids of the given R files. -->\n<resources>\n')
    for t, n in pinned:
        out.write('    <public type="%s" name="%s" id="0x%08x" />\n' % (t, n, given[(t, n.replace('.', '_'))]))
    out.write('</resources>\n')
with open(res + '/values/ids.xml', 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Written by .ci/pin_ids.py: the pinned ids. -->\n<resources>\n')
    for t, n in pinned:
        if t == 'id':
            out.write('    <item type="id" name="%s" />\n' % n)
    out.write('</resources>\n')
print('pinned %d of %d resources' % (len(pinned), len(found)))
