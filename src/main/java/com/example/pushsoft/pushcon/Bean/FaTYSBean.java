/*
 * Holds eight text values for one record. Each has a setter that stores the argument and a getter
 * that returns it unchanged, with no formatting, validation or conversion. Every field stays null
 * until its setter is called, so reading an unset value gives null.
 */
package com.example.pushsoft.pushcon.Bean;

public class FaTYSBean {

    private String FTYS_BH;
    private String FTYS_BH2;
    private String FTYS_MTM;
    private String FTYS_LJCC;
    private String FTYS_CLBH;
    private String FTYS_CPH;
    private String FTYS_SCSL;
    private String FTYS_YSSL;
    public void setFTYS_BH(String FTYS_BH) {
        this.FTYS_BH = FTYS_BH;

    }

    public String getFTYS_BH() {
        return FTYS_BH;
    }
    /**
     * FTYS_BH2 is stored separately from FTYS_BH, so setting one leaves the other untouched.
     */
    public void setFTYS_BH2(String FTYS_BH2) {
        this.FTYS_BH2 = FTYS_BH2;
    }

    public String getFTYS_BH2() {
        return FTYS_BH2;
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

    public void setFTYS_SCSL(String FTYS_SCSL) {
        this.FTYS_SCSL = FTYS_SCSL;
    }

    public String getFTYS_SCSL() {
        return FTYS_SCSL;
    }

    public void setFTYS_YSSL(String FTYS_YSSL) {
        this.FTYS_YSSL = FTYS_YSSL;
    }

    public String getFTYS_YSSL() {
        return FTYS_YSSL;
    }


}
