/*
 * Declares an empty final class with no members or behaviour.
 */
package com.norneren.wallpaper;

public final class WallpaperPlaceholder {
}
