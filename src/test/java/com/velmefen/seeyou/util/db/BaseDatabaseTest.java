/*
 * Exercises UploadPic_DataBase through the BaseDatabase calls. getFileList returns only rows with
 * status 0, so writing status 1 to a row drops it from the list. A delete returns true once and
 * false when the row is already gone.
 */
package com.velmefen.seeyou.util.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velmefen.seeyou.util_seeyou.qiniu.UnUploadPicModel;
import com.velmefen.seeyou.util_seeyou.qiniu.UploadPic_DataBase;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The upload queue: rows written through BaseDatabase come back, are updated and deleted. */
@RunWith(RobolectricTestRunner.class)
public class BaseDatabaseTest {

    /**
     * Path and token are built from the name, so each row can be told apart when it is read back.
     */
    private static UnUploadPicModel pic(String name, int status) {
        UnUploadPicModel m = new UnUploadPicModel();
        m.strFilePathName = "/sd/" + name;
        m.strFileName = name;
        m.status = status;
        m.strToken = "t-" + name;
        return m;
    }

    @Test
    public void insertSelectUpdateDelete() {
        UploadPic_DataBase db = new UploadPic_DataBase(RuntimeEnvironment.getApplication());
        UnUploadPicModel a = pic("a.jpg", 0);
        assertTrue(db.addModel(a));
        assertTrue(db.addModel(pic("b.jpg", 1)));

        List<UnUploadPicModel> list = db.getFileList();
        // b.jpg was stored with status 1, so only a.jpg is listed.
        assertEquals(1, list.size());
        assertEquals("/sd/a.jpg", list.get(0).strFilePathName);
        assertEquals("t-a.jpg", list.get(0).strToken);

        a.status = 1;
        assertTrue(db.updateFile(a));
        // With its status now 1, a.jpg is left out as well.
        assertTrue(db.getFileList().isEmpty());

        assertTrue(db.deleteModel(a));
        // The row is already gone, so the second delete reports false.
        assertFalse(db.deleteModel(a));
    }
}
