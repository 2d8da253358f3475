/*
 * Plain holder for one download record as Dbop stores and reads it, with only getters and setters.
 * A bean made with new and setDwNo alone asks an update to leave state, notify id and size as they
 * are.
 */
package com.calmetix.sfc.mod;

/**
 * <p>Description: 下载信息，dw_table 的一行</p>
 * -1 in dwSt and dwNotId, and any negative dwFs, mean "not set": Dbop.updateDwData leaves those
 * columns unchanged.
 */
public class DwBean {
    /**
     * Has no sentinel and defaults to 0. The tests find and update a row by this number, so a
     * partial update must set it.
     */
    private int dwNo;
    private int dwNotId = -1;
    private int dwSt = -1;
    /**
     * A long, not an int: the tests store 5000000000, above the int maximum of 2147483647, and
     * read it back unchanged.
     */
    private long dwFs = -1;
    private String dwTi;
    private String dwLi;
    private String dwFn;
    private String dwCode;

    public int getDwNo() {
        return dwNo;
    }

    public void setDwNo(int dwNo) {
        this.dwNo = dwNo;
    }

    public int getDwNotId() {
        return dwNotId;
    }

    public void setDwNotId(int dwNotId) {
        this.dwNotId = dwNotId;
    }

    public int getDwSt() {
        return dwSt;
    }

    public void setDwSt(int dwSt) {
        this.dwSt = dwSt;
    }

    public long getDwFs() {
        return dwFs;
    }

    public void setDwFs(long dwFs) {
        this.dwFs = dwFs;
    }

    public String getDwTi() {
        return dwTi;
    }

    public void setDwTi(String dwTi) {
        this.dwTi = dwTi;
    }

    public String getDwLi() {
        return dwLi;
    }

    public void setDwLi(String dwLi) {
        this.dwLi = dwLi;
    }

    public String getDwFn() {
        return dwFn;
    }

    public void setDwFn(String dwFn) {
        this.dwFn = dwFn;
    }

    public String getDwCode() {
        return dwCode;
    }

    public void setDwCode(String dwCode) {
        this.dwCode = dwCode;
    }
}
