/*
 * Plain record for one font: the display name used in lists and titles, the asset name of its
 * TrueType file, and two further names, with toString giving the display name.
 */
package com.dorvivio.android.font.hive.thailand;

public class FontInfo {
    public String fileName;
    public String fontName;
    public String imageName;
    public String ttfName;

    public FontInfo(String fontName, String ttfName, String fileName, String imageName) {
        this.fontName = fontName;
        this.ttfName = ttfName;
        this.fileName = fileName;
        this.imageName = imageName;
    }

    public FontInfo() {

    }

    public String getFontName() {
        return this.fontName;
    }

    public String getTtfName() {
        return this.ttfName;
    }

    @Override
    public String toString() {
        return this.fontName;
    }
}
