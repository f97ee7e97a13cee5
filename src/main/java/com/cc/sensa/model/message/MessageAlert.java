/*
 * Persisted alert record holding a title, a type, text content, an icon and a linked base Message,
 * plus geometry fields: a list of polygons and a point with a radius. The solved and read flags
 * are plain booleans set through their setters. Unlike the acknowledgment and base message
 * records, it does not implement ISensaMessage, so it produces no toJson payload.
 */
package com.cc.sensa.model.message;

import com.cc.sensa.model.Image;
import com.cc.sensa.model.Point;
import com.cc.sensa.model.Polygon;

import io.realm.RealmList;
import io.realm.RealmObject;

public class MessageAlert extends RealmObject {

    private long id;

    private String title;

    private String type;

    private String content;

    /**
     * Realm-managed list; on a managed object it can only be changed inside a write transaction.
     */
    private RealmList<Polygon> areas;

    private Point point;

    private double radius;

    private long ref;

    private boolean solved;

    private boolean read;

    private Image icon;

    /**
     * Link to the base Message that carries sender, receiver, dates and position.
     */
    private Message message;

    public MessageAlert() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSolved() {
        return solved;
    }

    public void setSolved(boolean solved) {
        this.solved = solved;
    }

    public RealmList<Polygon> getAreas() {
        return areas;
    }

    public void setAreas(RealmList<Polygon> areas) {
        this.areas = areas;
    }

    public Point getPoint() {
        return point;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public long getRef() {
        return ref;
    }

    public void setRef(long ref) {
        this.ref = ref;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public Image getIcon() {
        return icon;
    }

    public void setIcon(Image icon) {
        this.icon = icon;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }
}
