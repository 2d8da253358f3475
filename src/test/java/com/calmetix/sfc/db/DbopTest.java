/*
 * Tests Dbop's push messages, install records and download records on the Robolectric database.
 * Each test works on one instance opened before it and closed after it. Each test inserts a few
 * rows, then checks counts, lookups, updates and deletes against values traced from those rows.
 */
package com.calmetix.sfc.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calmetix.sfc.mod.DwBean;
import com.calmetix.sfc.mod.PollingResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbopTest {
    /**
     * JUnit makes a new test instance per test method, so each test gets its own Dbop.
     */
    private final Dbop db = new Dbop();

    @Before
    public void open() {
        db.open(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        db.close();
    }

    /**
     * Public and static because NuTest imports it. Every field is derived from code, so a stored
     * row can be checked field by field.
     */
    public static PollingResp push(String code, int notifyId, String titleImage) {
        PollingResp p = new PollingResp();
        p.setmSmsCode(code);
        p.setmTitle("title " + code);
        p.setmContent("content " + code);
        p.setmTitleImage(titleImage);
        p.setmUrl("http://example.com/" + code);
        p.setNotifyId(notifyId);
        p.setWhen("2026-12-16 " + code);
        return p;
    }

    private static List<String> codes(List<PollingResp> list) {
        List<String> codes = new ArrayList<>();
        for (PollingResp p : list) {
            codes.add(p.getmSmsCode());
        }
        return codes;
    }

    @Test
    public void storesPushMessages() {
        db.insertPushInfo(push("a", 1, "a.png"));
        db.insertPushInfo(push("b", 2, "b.png"));
        db.insertPushInfo(push("c", 3, "c.png"));
        // Gives 1 for a stored code and 0 for an unknown one.
        assertEquals(1, db.isExistsPushInfoOrderCode("b"));
        assertEquals(0, db.isExistsPushInfoOrderCode("x"));
        assertEquals(3, db.getCurrentPushInfoCount());
        assertEquals(Arrays.asList("a", "b", "c"), codes(db.selectPushInfo(0)));

        PollingResp b = db.selectPushInfoFornotifyId(2);
        assertEquals("content b", b.getmContent());
        assertEquals("b.png", b.getmTitleImage());
        assertEquals("http://example.com/b", b.getmUrl());
        assertEquals("2026-12-16 b", b.getWhen());
        assertNull(db.selectPushInfoFornotifyId(9));
        b.setmTitle("changed");
        assertEquals(1, db.updatePushInfo(b));
        assertEquals("changed", db.selectPushInfoFornotifyId(2).getmTitle());

        // updateState takes a notify id. Marking c (3) and b (2) leaves only a in the count and in
        // selectPushInfo(0), while selectPushInfo(1) returns b and c.
        db.updateState(3);
        db.updateState(2);
        assertEquals(1, db.getCurrentPushInfoCount());
        assertEquals(Arrays.asList("b", "c"), codes(db.selectPushInfo(1)));
        // Removes c by its notify id given as a string, so b is the only marked row left for the
        // next delete.
        assertEquals(1, db.deletePushInfo("3"));
        // only the read message goes; the unread one stays
        assertEquals(1, db.deletePushInfoByState());
        assertEquals(Arrays.asList("a"), codes(db.selectPushInfo(0)));
        assertEquals(1, db.deletePushInfoByc("a"));
        assertEquals(0, db.selectPushInfo(0).size());
    }

    @Test
    public void storesInstallRecords() {
        // An empty install table gives null, not an empty list. Rows come back in insertion order.
        assertNull(db.queryInstallInfo());
        db.insertInstallInfo("com.example.one");
        db.insertInstallInfo("com.example.two");
        assertEquals(Arrays.asList("com.example.one", "com.example.two"), db.queryInstallInfo());
        assertEquals(1, db.deleteInstallInfo("com.example.one"));
        assertEquals(Arrays.asList("com.example.two"), db.queryInstallInfo());

        // closing the instance opened first leaves the one opened after it open
        Dbop second = new Dbop();
        second.open(RuntimeEnvironment.getApplication());
        // db was opened first; after it closes, second still inserts and reads, and sees two and
        // three.
        db.close();
        second.insertInstallInfo("com.example.three");
        assertEquals(2, second.queryInstallInfo().size());
        // Reopened so that the After method closes an open instance.
        db.open(RuntimeEnvironment.getApplication());
        second.close();
    }

    /**
     * Fields derive from no: no 1 gives notify id 11, size 100 and name 1.apk.
     */
    private static DwBean dw(int no, String code, int st) {
        DwBean dw = new DwBean();
        dw.setDwNo(no);
        dw.setDwCode(code);
        dw.setDwSt(st);
        dw.setDwNotId(10 + no);
        dw.setDwFs(100 * no);
        dw.setDwTi("title " + no);
        dw.setDwLi("http://example.com/" + no);
        dw.setDwFn(no + ".apk");
        return dw;
    }

    @Test
    public void storesDownloadRecords() {
        db.insertDwData(dw(1, "x", 0));
        db.insertDwData(dw(2, "x", 1));
        db.insertDwData(dw(3, "y", 1));
        // Rows 1 and 2 have code x and row 3 has y, so the count for x is 2.
        assertEquals(2, db.getCurrentDwCount("x"));

        // a partial update changes only the fields it sets
        DwBean update = new DwBean();
        update.setDwNo(1);
        update.setDwSt(2);
        update.setDwFs(5000000000L);
        // Returns the rows changed. Only state and size are set, so every other column must keep
        // row 1's values.
        assertEquals(1, db.updateDwData(update));
        DwBean one = db.queryDwInfo(1);
        assertEquals(2, one.getDwSt());
        assertEquals(5000000000L, one.getDwFs());
        assertEquals(11, one.getDwNotId());
        assertEquals("title 1", one.getDwTi());
        assertEquals("http://example.com/1", one.getDwLi());
        assertEquals("1.apk", one.getDwFn());
        assertEquals("x", one.getDwCode());

        // Row 1 now has state 2, so row 2 is the only x row in state 1, y has no state-0 row, and
        // state 1 holds rows 2 and 3.
        assertEquals(3, db.selDwInf("y").getDwNo());
        assertEquals(2, db.selDwInfBySt("x", 1).getDwNo());
        assertNull(db.selDwInfBySt("y", 0));
        assertEquals(2, db.selDwInfBySt(1).size());
        // Deletes rows 1 and 2.
        assertEquals(2, db.delDw("x"));
        assertNull(db.queryDwInfo(1));
        assertEquals(0, db.getCurrentDwCount("x"));
    }
}
