/*
 * Represents a domain whose identity is its name string. Four shared instances are built when the
 * class loads and gathered into a static array, while valueOf makes a fresh instance for any name.
 * Equality and hashing both use only the name, so a valueOf result equals the shared instance with
 * the same name.
 */
package com.alibaba.cchannel.registry.metainfo;

public class Domain {

    public Domain(String name) {
        this.name = name;
    }

    public static Domain taobao = new Domain("taobao");
    public static Domain alipay = new Domain("alipay");
    public static Domain aliyun = new Domain("aliyun");
    public static Domain ccp = new Domain("ccp");

    /**
     * Returns the same static array object that values() returns, so an element written through
     * either result is seen by every later caller.
     */
    public static Domain[] baseDomains() {
        return domains;
    }

    /**
     * Never looks up the shared instances: valueOf("taobao") returns a new object that is not ==
     * taobao but is equals to it.
     */
    public static Domain valueOf(String value) {
        return new Domain(value);
    }

    public static Domain[] values() {
        return domains;
    }

    public static Domain[] domains;
    static {
        domains = new Domain[4];
        domains[0] = taobao;
        domains[1] = alipay;
        domains[2] = aliyun;
        domains[3] = ccp;
    }

    private String name;

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Domain other = (Domain)obj;
        // Two domains with null names compare equal.
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The hash is 31 * 1 + name.hashCode(), or 31 when the name is null.
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    public String name() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

}
