/*
 * Holds an id plus eight text values for one record through setters and getters that store and
 * return each value unchanged. The same names appear in CheliangdiaoduBean, but here getSCRW_BH,
 * getJHSL, getTBH, getLJCC and getYSSL add no brackets or slashes. Text taken from this class
 * therefore carries no display formatting, and each field is null until set.
 */
package com.example.pushsoft.pushcon.Bean;

public class ShengChanRWBean {

    private String id;

    private String SCRW_BH;

    private String JZFS;

    private String BWMC;

    private String JHSL;

    private String TBH;

    private String LJCC;

    private String SCSL;

    private String YSSL;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }


    public void setSCRW_BH(String SCRW_BH) {
        this.SCRW_BH = SCRW_BH;
    }

    public String getSCRW_BH() {
        return SCRW_BH;
    }

    public void setJZFS(String JZFS) {
        this.JZFS = JZFS;
    }
    public String getJZFS() {
        return JZFS;
    }

    public void setBWMC(String BWMC) {
        this.BWMC = BWMC;
    }
    public String getBWMC() {
        return BWMC;
    }
    public void setJHSL(String JHSL) {
        this.JHSL = JHSL;
    }
    public String getJHSL() {
        return JHSL;
    }
    public void setTBH(String TBH) {
        this.TBH = TBH;
    }
    public String getTBH() {
        return TBH;
    }
    public void setLJCC(String LJCC) {
        this.LJCC = LJCC;
    }
    public String getLJCC() {
        return LJCC;
    }
    public void setSCSL(String SCSL) {
        this.SCSL = SCSL;
    }
    public String getSCSL() {
        return SCSL;
    }
    public void setYSSL(String YSSL) {
        this.YSSL = YSSL;
    }
    public String getYSSL() {
        return YSSL;
    }
}
