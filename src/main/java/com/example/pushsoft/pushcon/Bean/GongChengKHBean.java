/*
 * Holds an id and five text values for one record through setters and getters that store and
 * return values unchanged. JHSL, YSSL and SCSL are kept as String rather than numbers, so each is
 * null until set and any numeric use needs parsing by the caller.
 */
package com.example.pushsoft.pushcon.Bean;

public class GongChengKHBean {

    private String id;

    private String SGDW;

    private String GCMC;

    private String JHSL;

    private String YSSL;

    private String SCSL;

    public String getGCMC() {
        return GCMC;
    }

    public void setGCMC(String GCMC) {
        this.GCMC = GCMC;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSGDW() {
        return SGDW;
    }

    public void setSGDW(String SGDW) {
        this.SGDW = SGDW;
    }


    public void setJHSL(String JHSL){
        this.JHSL = JHSL;
    }
    public String getJHSL(){
        return this.JHSL;
    }


    public void setYSSL(String YSSL){
        this.YSSL = YSSL;
    }
    public String getYSSL(){
        return this.YSSL;
    }


    public void setSCSL(String SCSL){
        this.SCSL = SCSL;
    }
    public String getSCSL(){
        return this.SCSL;
    }


}
