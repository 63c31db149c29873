/*
 * Holds one main theme's settings as plain mutable fields, filled through the setters after the
 * default constructor. Only isDefault derives anything, and it reads nothing but the sign of the
 * id. No setter checks or converts its value, so a colour, flag or drawable id comes back exactly
 * as it was set.
 */
package com.talvolio.smusicplayer3dpro.data.model.theme;

/**
 * A main theme: colours, flags and the drawables of its preview and background. Built-in themes
 * (MainThemeData.getDefaultTheme) have negative ids; themes stored in tbMainTheme have their
 * row id.
 */
public class MainTheme {
    /**
     * Negative for built-in themes and the row id for stored ones. An unset id is 0, which
     * isDefault treats as a stored, non-built-in theme.
     */
    private int id;
    /**
     * 0 flat colour, 1 bitmap background, 2 drawable background.
     */
    private int type;
    private String name;
    /**
     * The thumbnail, image and background are held as int ids. An unset one stays 0, and nothing
     * here tells 0 apart from a real id.
     */
    private int imageThumbId;
    private int imageId;
    private int backgroundId;
    /**
     * Set by whoever builds the theme; nothing here derives it from the id or the type.
     */
    private boolean downloaded;
    private boolean dark;
    private boolean useSurface;
    /**
     * Colour fields are plain ints, handed back as stored, with no alpha or range check.
     */
    private int primaryColor;
    private int accentColor;
    private int textNormalColor;
    private int textSecondaryColor;
    private int headerTextColor;
    private int itemNormalColor;
    private int itemOddColor;
    private int itemSelectedColor;
    private int listBackground;

    public int getId() {
        return id;
    }

    /**
     * Changing the id can flip isDefault. For example, giving a stored theme -1 makes it read as
     * built-in.
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImageThumbId() {
        return imageThumbId;
    }

    public void setImageThumbId(int imageThumbId) {
        this.imageThumbId = imageThumbId;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public int getBackgroundId() {
        return backgroundId;
    }

    public void setBackgroundId(int backgroundId) {
        this.backgroundId = backgroundId;
    }

    /**
     * A built-in theme, which cannot be deleted.
     */
    public boolean isDefault() {
        // An id of -3 gives true, while 0 and 12 give false. A theme loaded from tbMainTheme
        // therefore needs a row id of zero or more to count as deletable.
        return id < 0;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isDark() {
        return dark;
    }

    public void setDark(boolean dark) {
        this.dark = dark;
    }

    public boolean isUseSurface() {
        return useSurface;
    }

    public void setUseSurface(boolean useSurface) {
        this.useSurface = useSurface;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public void setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
    }

    public int getAccentColor() {
        return accentColor;
    }

    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
    }

    public int getTextNormalColor() {
        return textNormalColor;
    }

    public void setTextNormalColor(int textNormalColor) {
        this.textNormalColor = textNormalColor;
    }

    public int getTextSecondaryColor() {
        return textSecondaryColor;
    }

    public void setTextSecondaryColor(int textSecondaryColor) {
        this.textSecondaryColor = textSecondaryColor;
    }

    public int getHeaderTextColor() {
        return headerTextColor;
    }

    public void setHeaderTextColor(int headerTextColor) {
        this.headerTextColor = headerTextColor;
    }

    public int getItemNormalColor() {
        return itemNormalColor;
    }

    public void setItemNormalColor(int itemNormalColor) {
        this.itemNormalColor = itemNormalColor;
    }

    public int getItemOddColor() {
        return itemOddColor;
    }

    public void setItemOddColor(int itemOddColor) {
        this.itemOddColor = itemOddColor;
    }

    public int getItemSelectedColor() {
        return itemSelectedColor;
    }

    public void setItemSelectedColor(int itemSelectedColor) {
        this.itemSelectedColor = itemSelectedColor;
    }

    public int getListBackground() {
        return listBackground;
    }

    public void setListBackground(int listBackground) {
        this.listBackground = listBackground;
    }
}
