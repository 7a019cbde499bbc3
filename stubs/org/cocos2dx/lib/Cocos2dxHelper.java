/*
 * Stand-in for the engine's audio helper: it only keeps whether the background music is paused.
 */
package org.cocos2dx.lib;

public class Cocos2dxHelper {
    public static boolean backgroundMusicPaused;

    public static void pauseBackgroundMusic() {
        backgroundMusicPaused = true;
    }

    public static void resumeBackgroundMusic() {
        backgroundMusicPaused = false;
    }
}
