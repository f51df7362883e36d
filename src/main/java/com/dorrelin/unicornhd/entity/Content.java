/*
 * Holds one wallpaper or category entry and carries it between screens as an Android Parcelable.
 * Callers build it with the no-argument constructor and fill it through the setters. writeToParcel
 * writes the fields in a fixed order, and the Parcel constructor reads them back in exactly that
 * order, which lets CREATOR rebuild an equal object on the receiving side. A field added to one
 * method must go in the same position in the other, or every later field is read from the wrong
 * slot.
 */
package com.dorrelin.unicornhd.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Content implements Parcelable {
    /**
     * The fragment builds its category rows without calling setId, so they keep 0. Loaded
     * wallpapers get 1, 2, 3… in the order they appear in the JSON.
     */
    private int Id; // if id=0 ,it is category
    private int resIcon;
    private String path;
    private String pathThumb;
    private String name;
    private String category;
    private String contentImage;
    private String categoryImage;
    /**
     * Crosses the parcel as a single byte, 1 or 0, and reads back as true for any nonzero byte.
     */
    private boolean isDownloaded;
    private int page;
    /**
     * The fragment sets one of the Constant.WP_TYPE_* values from the file extension, and leaves 0
     * when no known extension matches.
     */
    private int wpType;

    /**
     * These counts are only stored and parcelled alongside the other fields.
     */
    private int numberImage;
    private int numberGif;
    private int numberVideo;


    public void setPage(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getResIcon() {
        return resIcon;
    }

    public void setResIcon(int resIcon) {
        this.resIcon = resIcon;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getContentImage() {
        return contentImage;
    }

    public void setContentImage(String contentImage) {
        this.contentImage = contentImage;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    public int getWpType() {
        return wpType;
    }

    public void setWpType(int wpType) {
        this.wpType = wpType;
    }

    public int getNumberImage() {
        return numberImage;
    }

    public void setNumberImage(int numberImage) {
        this.numberImage = numberImage;
    }

    public int getNumberGif() {
        return numberGif;
    }

    public void setNumberGif(int numberGif) {
        this.numberGif = numberGif;
    }

    public int getNumberVideo() {
        return numberVideo;
    }

    public void setNumberVideo(int numberVideo) {
        this.numberVideo = numberVideo;
    }

    public String getPathThumb() {
        return pathThumb;
    }

    public void setPathThumb(String pathThumb) {
        this.pathThumb = pathThumb;
    }

    public Content() {
    }

    @Override
    public int describeContents() {
        // A result of 0 tells Android that the parcel holds no special objects such as file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.Id);
        dest.writeInt(this.resIcon);
        // writeString and readString carry null, so a missing path, thumbnail or image comes back
        // as null.
        dest.writeString(this.path);
        dest.writeString(this.pathThumb);
        dest.writeString(this.name);
        dest.writeString(this.category);
        dest.writeString(this.contentImage);
        dest.writeString(this.categoryImage);
        dest.writeByte(this.isDownloaded ? (byte) 1 : (byte) 0);
        dest.writeInt(this.page);
        dest.writeInt(this.wpType);
        dest.writeInt(this.numberImage);
        dest.writeInt(this.numberGif);
        dest.writeInt(this.numberVideo);
    }

    /**
     * Used only by CREATOR, and it must read in the same order as writeToParcel writes.
     */
    protected Content(Parcel in) {
        this.Id = in.readInt();
        this.resIcon = in.readInt();
        this.path = in.readString();
        this.pathThumb = in.readString();
        this.name = in.readString();
        this.category = in.readString();
        this.contentImage = in.readString();
        this.categoryImage = in.readString();
        this.isDownloaded = in.readByte() != 0;
        this.page = in.readInt();
        this.wpType = in.readInt();
        this.numberImage = in.readInt();
        this.numberGif = in.readInt();
        this.numberVideo = in.readInt();
    }

    /**
     * Android looks up this static field by name when it unparcels a Content from an Intent extra.
     */
    public static final Creator<Content> CREATOR = new Creator<Content>() {
        @Override
        public Content createFromParcel(Parcel source) {
            return new Content(source);
        }

        @Override
        public Content[] newArray(int size) {
            return new Content[size];
        }
    };
}
