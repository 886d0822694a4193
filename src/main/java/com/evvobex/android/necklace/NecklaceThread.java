/*
 * Repeatedly locks the surface canvas, has NecklaceGameView paint a frame while holding the
 * holder's monitor, and posts the frame. It keeps going until setRunning(false) clears the
 * volatile flag from another thread.
 */
package com.evvobex.android.necklace;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class NecklaceThread extends Thread {

	private SurfaceHolder surfaceHolder;
	private NecklaceGameView gameView;
	
	private volatile boolean mRun = true;
		
	public NecklaceThread(SurfaceHolder surfaceHolder, NecklaceGameView gameView) {
		this.surfaceHolder = surfaceHolder;
		this.gameView = gameView;
	}
	
	public void run() {
        while (mRun) {
            Canvas c = null;
            try {
                c = surfaceHolder.lockCanvas(null);
                synchronized (surfaceHolder) {
                	gameView.doDraw(c);
                }
            } finally {
                // lockCanvas may return null; doDraw accepts a null canvas, and only a canvas that
                // was actually locked is posted.
                if (c != null) {
                    surfaceHolder.unlockCanvasAndPost(c);
                }
            }
        }
    }
	
	public void setRunning(boolean run) {
		mRun = run;
	}
	
	
}
