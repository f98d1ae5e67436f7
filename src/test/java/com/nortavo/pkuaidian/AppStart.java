package com.nortavo.pkuaidian;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.nortavo.pkuaidian.ui.LoginActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start (README): Robolectric hosts the app, the merchant-API stand-in runs on a free loopback port,
 * and the launcher activity opens. Prints what the screen shows and writes a picture of it to target/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart extends AppTestBase {
    @Test
    public void start() throws Exception {
        LoginActivity activity = start(LoginActivity.class, null);
        waitUntil(() -> true);
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/app-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("merchant API stand-in on 127.0.0.1:" + server.getPort());
        System.out.println("screen: " + activity.getLocalClassName());
        for (String text : visibleTexts(screen)) System.out.println("  " + text);
        System.out.println("picture of the screen: " + png.getAbsolutePath());
    }
}
