/*
 * Builds MainActivity under Robolectric with native graphics so the views really render, reads the
 * button labels and the instructions text from the live view tree, then draws the window's decor
 * view into a bitmap and writes it out as a PNG.
 */
package com.fenroro.coreslide.tfcsoundboard1;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app as its host would (Robolectric starts MainActivity), prints the member menu and
 * the instructions, and saves the first screen as target/start-screen.png.
 * Run: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        RecyclerView menu = activity.findViewById(R.id.member_menu);
        // Only laid-out children are listed; the configured width fits all five buttons.
        for (int i = 0; i < menu.getChildCount(); i++) {
            System.out.println("Menu button: " + ((Button) menu.getChildAt(i)).getText());
        }
        TextView instructions = (TextView) activity.getSupportFragmentManager()
                .findFragmentById(R.id.frag_container).getView();
        System.out.println("Instructions: " + instructions.getText());

        View screen = activity.getWindow().getDecorView();
        // Sized from the decor view that setup() has measured; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so a target folder must exist there, as
        // under Maven; the quality value does not affect lossless PNG.
        try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
    }
}
