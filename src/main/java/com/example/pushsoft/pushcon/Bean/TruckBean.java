/*
 * Holds one record's text fields, two coordinate pairs, Angle, rate, oil and yj readings, and a
 * status code. Each sits behind a setter that stores its argument and a getter that returns it
 * unchanged, with no validation or conversion.
 */
package com.example.pushsoft.pushcon.Bean;

public class TruckBean {


    private String FTYS_MTM;
    private String FTYS_CPH;
    private String FTYS_CLBH;
    private String SCRW_BH;
    /**
     * FTYS_LJCC, FTYS_LJSL and FTYS_YSSL are kept as text here, while MyClusterItem holds LJCC,
     * LJSL and YSSL as Double.
     */
    private String FTYS_LJCC;
    private String FTYS_LJSL;
    private String FTYS_YSSL;
    private String GCMC;
    private String FTYS_BH;
    private String SJXM;
    private String ZY;
    /**
     * The String alarm field is separate from the Double yj. setalarm writes only alarm, while
     * setyj writes only yj even though its parameter is named alarm.
     */
    private String alarm;
    private String TBH;
    /**
     * Boxed Doubles default to null, so every numeric getter returns null until set. A caller that
     * unboxes an unset value gets NullPointerException.
     */
    private Double latitude;
    private Double longitude;
    /**
     * GDlatitude and GDlongitude form a second coordinate pair stored beside latitude and
     * longitude, so setting one pair leaves the other unchanged.
     */
    private Double GDlongitude;
    private Double GDlatitude;
    private Double Angle;
    private Double rate;
    private Double oil;
    private Double yj;
    /**
     * A primitive int, so an unset status reads 0 and cannot be told apart from an explicit 0.
     * MyClusterItem keeps the same name as a nullable Integer.
     */
    private int YCZT;



    public void setAngle(Double Angle) {
        this.Angle = Angle;
    }

    public Double getAngle() {
        return this.Angle;
    }

    public void setrate(Double rate) {
        this.rate = rate;
    }

    public Double getrate() {
        return this.rate;
    }

    public void setlatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getlatitude() {
        return this.latitude;
    }

    public void setlongitude(Double longitude){
        this.longitude = longitude;
    }

    public Double getlongitude(){
        return this.longitude;
    }

    public void setGDlongitude(Double GDlongitude){
        this.GDlongitude = GDlongitude;
    }

    public Double getGDlongitude(){
        return this.GDlongitude;
    }

    public void setGDlatitude(Double GDlatitude){
        this.GDlatitude = GDlatitude;
    }

    public Double getGDlatitude(){
        return this.GDlatitude;
    }




    public void setGCMC(String GCMC) {
        this.GCMC = GCMC;
    }

    public String getGCMC() {
        return GCMC;
    }

    public void setSCRW_BH(String SCRW_BH) {
        this.SCRW_BH = SCRW_BH;
    }

    public String getSCRW_BH() {
        return SCRW_BH;
    }


    public void setoil(Double oil){
        this.oil = oil;
    }

    public Double getoil(){
        return oil;
    }

    public void setyj(Double alarm){
        this.yj = alarm;
    }
    public Double getyj(){
        return yj;
    }


    public void setYCZT(int YCZT) {
        this.YCZT = YCZT;
    }

    public int getYCZT() {
        return YCZT;
    }

    public void setSJXM(String SJXM) {
        this.SJXM = SJXM;
    }

    public String getSJXM() {
        return SJXM;
    }

    public void setTBH(String TBH) {
        this.TBH = TBH;
    }

    public String getTBH() {
        return TBH;
    }

    public void setZY(String ZY) {
        this.ZY = ZY;
    }

    public String getZY() {
        return ZY;
    }

    public void setalarm(String alarm) {
        this.alarm = alarm;
    }

    public String getalarm() {
        return alarm;
    }

    public void setFTYS_BH(String FTYS_BH) {
        this.FTYS_BH = FTYS_BH;
    }

    public String getFTYS_BH() {
        return FTYS_BH;
    }

    public void setFTYS_MTM(String FTYS_MTM) {
        this.FTYS_MTM = FTYS_MTM;
    }

    public String getFTYS_MTM() {
        return FTYS_MTM;
    }

    public void setFTYS_LJCC(String FTYS_LJCC) {
        this.FTYS_LJCC = FTYS_LJCC;
    }

    public String getFTYS_LJCC() {
        return FTYS_LJCC;
    }

    public void setFTYS_CLBH(String FTYS_CLBH) {
        this.FTYS_CLBH = FTYS_CLBH;
    }

    public String getFTYS_CLBH() {
        return FTYS_CLBH;
    }

    public void setFTYS_CPH(String FTYS_CPH) {
        this.FTYS_CPH = FTYS_CPH;
    }

    public String getFTYS_CPH() {
        return FTYS_CPH;
    }

    public void setFTYS_LJSL(String FTYS_LJSL) {
        this.FTYS_LJSL = FTYS_LJSL;
    }

    public String getFTYS_LJSL() {
        return FTYS_LJSL;
    }

    public void setFTYS_YSSL(String FTYS_YSSL) {
        this.FTYS_YSSL = FTYS_YSSL;
    }

    public String getFTYS_YSSL() {
        return FTYS_YSSL;
    }


}
