package com.evvobex.android.necklace;

/**
 * Necklace
 * 
 */
public class Scene {
}
