/*
 * Shows a full-screen loading screen with a logo, a progress counter and a red bar while an
 * ImageLoader thread, started by the constructor with this canvas, does the loading. setProgress
 * stores the value and repaints, and at SceneCanvas2.sceneLimit - 1 hands the display to a new
 * MainCanvas. The static scaleImage helper also resizes the menu images in MainCanvas.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoadingCanvas extends Canvas {
    // Pointer to display
    private Display display;

    private Image logo = null;

    // Canvas width
    private int width;

    // Canvas height
    private int height;

    private int progress = 1;

    private String label;

    public LoadingCanvas(Display display) {
        setFullScreenMode(true);
        this.display = display;
        System.gc();
        Runtime.getRuntime().gc();

        RedRoomMidlet.appendLog(getWidth() + " X " + getHeight());

        this.width = getWidth();
        this.height = getHeight();

        try {
            logo = Image.createImage("/logo.png");
        } catch (IOException e) {
            RedRoomMidlet.appendLog("Лого не найдено !\n" + e.toString());
        }

        /* start off a thread to load images */
        (new Thread(new ImageLoader(this))).start();
    }

    public final void setProgress(final int value) {
        progress = value;

        repaint();

        // Reaching the last step, sceneLimit - 1, ends loading; any error from closing the sound
        // player is ignored so the switch to the menu still happens.
        if (progress == SceneCanvas2.sceneLimit - 1) {
            
            try
            {
                RedRoomMidlet.soundPlayer.close();
            }catch (Exception e)
            {}
            MainCanvas menu = new MainCanvas();
            display.setCurrent(menu);
        }
    }

    /**
     * Paint display
     * 
     * @param g Graphic context
     */

    protected final void paint(final Graphics g) {
        g.setColor(255,255,255);
        g.fillRect(0, 0, width, height);
        
        g.drawImage(logo, getWidth() / 2, getHeight() / 2,
                Graphics.HCENTER | Graphics.VCENTER);

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
                Font.SIZE_SMALL));

        g.setColor(128, 128, 128);
        // ==== Display title ===
        g.drawString("Bluefin Localizers \n",
                getWidth() / 2, 0, Graphics.TOP | Graphics.HCENTER);

        g.setColor(0x000000FF);

        g.drawString("Загрузка..." + progress,
                getWidth() / 2, getHeight() / 2 + 70, Graphics.TOP | Graphics.HCENTER);

        g.drawRect(1, getHeight() / 2 + 60, getWidth() - 4, 4);

        g.setColor(0xFF0000);

        // Bar width is proportional to progress, minus 4 pixels; for example, with a 240-pixel
        // screen and sceneLimit - 1 equal to 10, progress 5 gives 240 * 5 / 10 - 4 = 116 pixels.
        g.fillRect(1, getHeight() / 2 + 60,
                getWidth() * progress / (SceneCanvas2.sceneLimit - 1) -
                4,
                4);

        g.setColor(128, 128, 128);

        g.drawString("www.bluefin.example", getWidth() / 2, getHeight(),
                Graphics.BOTTOM | Graphics.HCENTER);

 
    }
    public static Image scaleImage(Image src, int scaleW, int scaleH)
    {
        int fromW = src.getWidth();
        int fromH = src.getHeight();
        
        Image tmp = Image.createImage(scaleW, fromH);
        Graphics ir = tmp.getGraphics();
        // Nearest-neighbour scaling in 16.16 fixed point: fpx is the source step per target pixel,
        // and px2 starts at half a step so each target column samples near the middle of its
        // source span. For example, 100 to 200 pixels wide gives fpx = 32768 (0.5), and target
        // columns 0, 1, 2 take source columns 0, 0, 1. A zero target size divides by zero.
        int fpx = ( fromW << 16 ) / scaleW; int px2 = fpx / 2; 
        for( int x = 0; x < scaleW; ++x )
        {
          ir.setClip( x, 0, 1, fromH );
          // Clipping to one column and shifting the whole source left by the chosen source column
          // copies just that column to x.
          ir.drawImage( src, x - (px2 >> 16), 0, Graphics.TOP|Graphics.LEFT );
          px2 += fpx;
        }
        Image result = Image.createImage(scaleW, scaleH);
        ir = result.getGraphics();
        // The second pass repeats the method on rows of the horizontally scaled image, producing
        // the final scaleW by scaleH result.
        fpx = ( fromH << 16 ) / scaleH; 
        px2 = fpx / 2; 
        for( int y = 0; y < scaleH; ++y )
        {
          ir.setClip( 0, y, scaleW, 1 );
          ir.drawImage( tmp, 0, y - (px2 >> 16), Graphics.TOP|Graphics.LEFT );
          px2 += fpx;
        }

        return result;
      }

    static String setLabel(LoadingCanvas canvas, String label) {
        canvas.label = label;
        return label;
    }

    static String getLabel(LoadingCanvas canvas) {
        return canvas.label;
    }
}
