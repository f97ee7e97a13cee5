/*
 * Holds one park request as a Realm record. Its area is either a point with a distance or a
 * polygon, chosen by geoType. isPoint and isPolygon call equals on the constant, so a null geoType
 * makes both return false instead of throwing. Callers should branch on them before reading point,
 * distance or polygon.
 */
package com.cc.sensa.model;

import io.realm.RealmObject;

import java.util.Date;

/**
 * A request of the park manager to travellers within a polygon, or within distance of a point,
 * during its validity.
 */
public class ParkRequest extends RealmObject {

    /**
     * A String here, while Park and ParkMetadata hold park ids as numbers, so matching them needs
     * a conversion.
     */
    private String parkId;

    /**
     * GeoJSON type of the area: "Point" or "Polygon".
     */
    private String geoType;

    private Image icon;

    private Point point;

    /**
     * Pairs with point; it has no meaning for a "Polygon" request.
     */
    private int distance;

    private Polygon polygon;

    private String title;

    private String text;

    /**
     * validFrom and validTo bound when the request applies; either may be null on a record that
     * was never given one.
     */
    private Date validFrom;

    private Date validTo;

    /**
     * Stored apart from the validity dates, so a request can be active while outside them.
     */
    private boolean active;

    private int requestId;

    private int referenceId;

    private int requestType;

    public String getParkId() {
        return parkId;
    }

    public void setParkId(String parkId) {
        this.parkId = parkId;
    }

    public String getGeoType() {
        return geoType;
    }

    public void setGeoType(String geoType) {
        this.geoType = geoType;
    }

    public Image getIcon() {
        return icon;
    }

    public void setIcon(Image icon) {
        this.icon = icon;
    }

    public Point getPoint() {
        return point;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public Polygon getPolygon() {
        return polygon;
    }

    public void setPolygon(Polygon polygon) {
        this.polygon = polygon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Date getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(Date validFrom) {
        this.validFrom = validFrom;
    }

    public Date getValidTo() {
        return validTo;
    }

    public void setValidTo(Date validTo) {
        this.validTo = validTo;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public int getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(int referenceId) {
        this.referenceId = referenceId;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public boolean isPoint() {
        // The match is exact and case-sensitive. For example, "Point" gives true, while "point"
        // and null give false.
        return "Point".equals(geoType);
    }

    public boolean isPolygon() {
        return "Polygon".equals(geoType);
    }
}
