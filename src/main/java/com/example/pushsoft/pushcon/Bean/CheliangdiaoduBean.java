/*
 * Holds one record's text fields and two coordinate pairs. Several getters add bracket characters
 * around the stored value, so callers can build display text by joining getter results. Setters
 * store values as given, and only the getters format.
 */
package com.example.pushsoft.pushcon.Bean;

public class CheliangdiaoduBean {

    private String SCRW_BH;
    private String SCRW_BH2;
    private String JZFS;
    private String BWMC;
    private String JHSL;
    private String TBH;
    private String LJCC;
    private String SCSL;
    private String YSSL;
    private String GCKH;

    public void setGCMC(String GCMC) {
        this.GCMC = GCMC;
    }

    public String getGCMC() {
        return GCMC;
    }

    private String GCMC;
    /**
     * The four coordinates are primitive doubles, so they read 0.0 until set. getLatitude and
     * getGLatitude return the primitive, while getlongitude and getGlongitude box it.
     */
    private double latitude;
    private double longitude;
    private double Glatitude;
    private double Glongitude;

    private String text_st;
    private String text_en;

    public void setGCKH(String GCKH) {
        this.GCKH = GCKH;
    }

    public String getGCKH() {
        return GCKH;
    }




    public void setSCRW_BH(String SCRW_BH) {
        this.SCRW_BH = SCRW_BH;
    }

    /**
     * Wraps the stored text in square brackets, so a null field comes back as "[null]" rather than
     * null. getTBH and getLJCC do the same.
     */
    public String getSCRW_BH() {
        return "["+SCRW_BH+"]";
    }
    public void setSCRW_BH2(String SCRW_BH2) {
        this.SCRW_BH2 = SCRW_BH2;
    }

    public String getSCRW_BH2() {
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

    /**
     * Only opens the bracket and adds a slash, and getYSSL closes it. With JHSL "10" and YSSL "5",
     * the two getters joined give "[10/5]".
     */
    public String getJHSL() {
        return "["+JHSL+"/";
    }

    public void setTBH(String TBH) {
        this.TBH = TBH;
    }

    public String getTBH() {
        return "["+TBH+"]";
    }

    public void setLJCC(String LJCC) {
        this.LJCC = LJCC;
    }

    public String getLJCC() {
        return "["+LJCC+"]";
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
        return YSSL+"]";
    }

    /**
     * Takes a boxed Double for a primitive field, so passing null throws NullPointerException on
     * unboxing. setGlatitude behaves the same.
     */
    public void setlatitude(Double latitude) {
        this.latitude = latitude;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public void setlongitude(double longitude) {
        this.longitude = longitude;
    }

    public Double getlongitude() {
        return this.longitude;
    }

    public void setGlatitude(Double Glatitude) {
        this.Glatitude = Glatitude;
    }

    public double getGLatitude() {
        return this.Glatitude;
    }

    public void setGlongitude(double Glongitude) {
        this.Glongitude = Glongitude;
    }

    public Double getGlongitude() {
        return this.Glongitude;
    }

    public void setText_st(String Text){this.text_st=Text;}
    public String getText_st(){return this.text_st;}

    public void setText_en(String Text){this.text_en=Text;}
    public String getText_en(){return this.text_en;}


}
