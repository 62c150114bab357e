/*
 * A map item for clustering that carries identifying text, motion values and counts. It reports
 * its position from latitude and longitude and renders its own marker bitmap. The constructor
 * fills every field at once, and the setters only replace single values afterwards. Each call to
 * getBitmapDescriptor inflates a fresh marker layout, labels it with FTYS_CLBH and picks an icon
 * from Speed, Angle and ZY. Later setter calls therefore change the next bitmap produced, but not
 * one already returned.
 */
package com.example.pushsoft.pushcon.Bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.model.LatLng;
import com.example.pushsoft.pushcon.R;
import com.example.pushsoft.pushcon.baidu.clusterutil.clustering.ClusterItem;

public class MyClusterItem implements ClusterItem {
    /**
     * Used only to get a LayoutInflater when drawing the marker, so it must stay usable for as
     * long as bitmaps are requested.
     */
    private Context context;

    private String FTYS_CLBH;
    private String FTYS_CPH;
    private String SJXM;
    private String FTYS_BH;
    private String ZY;
    private String FTYS_MTM;
    /**
     * Numeric values are boxed Doubles filled from primitives by the constructor, but the setters
     * accept null. A null latitude, longitude, Speed or Angle then throws NullPointerException
     * when getPosition or getBitmapDescriptor unboxes it.
     */
    private Double LJSL;
    private Double YSSL;
    private Double LJCC;
    private Double Angle;
    private Double Speed;
    private Double latitude;
    private Double longitude;
    private Double oil;
    private Double yj;
    private Integer YCZT;

    /**
     * Argument order differs from field order: Id goes to FTYS_BH, Numbid to FTYS_CLBH and carId
     * to FTYS_CPH, and YSSL comes before LJSL. Callers must match by position, not by name.
     */
    public MyClusterItem(Context context, String Id,String Numbid, String carId,String Username,String Zhiye,String Material,double Angle,double Speed,double latitude, double longitude, double oil,double yj,double YSSL,double LJSL,double LJCC,Integer YCZT) {

        this.context = context;
        this.FTYS_BH=Id;
        this.FTYS_CLBH=Numbid;
        this.FTYS_CPH=carId;
        this.SJXM=Username;
        this.ZY=Zhiye;
        this.FTYS_MTM=Material;
        this.Angle=Angle;
        this.Speed=Speed;
        this.latitude = latitude;
        this.longitude = longitude;
        this.oil=oil;
        this.yj=yj;
        this.YSSL=YSSL;
        this.LJSL=LJSL;
        this.LJCC=LJCC;
        this.YCZT=YCZT;
    }

    public void setFTYS_CLBH(String Numbid) {
        this.FTYS_CLBH = Numbid;
    }

    public String getFTYS_CLBH() {
        return FTYS_CLBH;
    }

    public void setFTYS_CPH(String carId) {
        this.FTYS_CPH = carId;
    }

    public String getFTYS_CPH() {
        return FTYS_CPH;
    }

    public void setSJXM(String Username) {
        this.SJXM = Username;
    }

    public String getSJXM() {
        return SJXM;
    }

    public void setFTYS_BH(String Id) {
        this.FTYS_BH = Id;
    }

    public String getFTYS_BH() {
        return FTYS_BH;
    }

    public void setAngle(Double Angle) {
        this.Angle = Angle;
    }

    public Double getAngle() {
        return this.Angle;
    }

    public void setSpeed(Double Speed) {
        this.Speed = Speed;
    }

    public Double getSpeed() {
        return this.Speed;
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

    public void setYCZT(Integer YCZT) {
        this.YCZT = YCZT;
    }

    public Integer getYCZT() {
        return YCZT;
    }

    public void setZY(String ZY) {
        this.ZY = ZY;
    }

    public String getZY() {
        return ZY;
    }

    public void setFTYS_MTM(String FTYS_MTM) {
        this.FTYS_MTM = FTYS_MTM;
    }

    public String getFTYS_MTM() {
        return FTYS_MTM;
    }

    public void setLJSL(Double LJSL) {
        this.LJSL = LJSL;
    }

    public Double getLJSL() {
        return LJSL;
    }

    public void setYSSL(Double YSSL) {
        this.YSSL = YSSL;
    }

    public Double getYSSL() {
        return YSSL;
    }

    public void setLJCC(Double LJCC) {
        this.LJCC = LJCC;
    }

    public Double getLJCC() {
        return LJCC;
    }


    @Override
    public LatLng getPosition() {
        // Builds a new LatLng from the current fields on every call, so moving the item means
        // calling setlatitude and setlongitude before the position is read again.
        return new LatLng(latitude, longitude);
    }

    @Override
    public BitmapDescriptor getBitmapDescriptor() {
        View view = LayoutInflater.from(context).inflate(R.layout.map_marker_layout, null);
        TextView textView = view.findViewById(R.id.my_marker);
        ImageView imageView = view.findViewById(R.id.my_marker_ico);
        textView.setPadding(15, 15, 8, 15);
        textView.setText(FTYS_CLBH);
        // An item with Speed exactly 0 gets the v0_r icon and its heading is ignored. Any nonzero
        // speed, including a negative one, goes to the angle sectors below.
        if(Speed==0){
            imageView.setBackgroundResource(R.drawable.v0_r);
        }
        else{
            // Headings map to 45-degree sectors centred on multiples of 45. For example, 30 falls
            // in (22.5, 67.5] and shows v45. An Angle outside 0–360 matches no sector and leaves
            // the icon background unset.
            if((Angle>=0&&Angle<=22.5)||(Angle>=337.5&&Angle<=360)){
                imageView.setBackgroundResource(R.drawable.v0);
            }
            if(Angle>22.5&&Angle<=67.5){
                imageView.setBackgroundResource(R.drawable.v45);
            }
            if(Angle>67.5&&Angle<=112.5){
                imageView.setBackgroundResource(R.drawable.v90);
            }
            if(Angle>112.5&&Angle<=157.5){
                imageView.setBackgroundResource(R.drawable.v135);
            }
            if(Angle>157.5&&Angle<=202.5){
                imageView.setBackgroundResource(R.drawable.v180);
            }
            if(Angle>202.5&&Angle<=247.5){
                imageView.setBackgroundResource(R.drawable.v225);
            }
            if(Angle>247.5&&Angle<=292.5){
                imageView.setBackgroundResource(R.drawable.v270);
            }
            if(Angle>292.5&&Angle<=337.5){
                imageView.setBackgroundResource(R.drawable.v315);
            }
        }

        // Checked after the speed and angle choice, so it overrides them: whenever ZY contains
        // this character, the icon is v0_r whatever the speed. ZY must not be null here, or
        // contains throws NullPointerException.
        if(ZY.contains("反")){
            imageView.setBackgroundResource(R.drawable.v0_r);
        }



        // Converts the inflated view, with its label and chosen icon, into the bitmap the map
        // draws for this item.
        return BitmapDescriptorFactory.fromView(view);
    }
}
