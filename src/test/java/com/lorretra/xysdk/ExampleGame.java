/*
 * A Robolectric test built on SdkTestBase, drawn with native graphics so the screenshot has real
 * pixels. It opens the user centre, prints the texts under the tab indicator and under the
 * UserCenterFragment's view, and draws the decor view into a bitmap. The bitmap is written as a
 * PNG, and the test asserts the file is not empty.
 */
package com.lorretra.xysdk;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lorretra.xysdk.fragment.UserCenterFragment;
import com.lorretra.xysdk.view.CenterActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The example: a game opens the user centre against the server stand-in, prints the tab titles
 * and what the first tab shows, and saves a picture of the screen to target/example.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleGame extends SdkTestBase {

    @Test
    public void openUserCenter() throws Exception {
        CenterActivity center = openCenter();
        // The view is found by its id name at run time, since the resource ids belong to the SDK's
        // resources.
        View tabs = view(center.getWindow().getDecorView(), "magic_indicator");
        System.out.println("tabs: " + texts(tabs));
        // Null if the user centre shows no UserCenterFragment, and then reading its view fails.
        UserCenterFragment hub = page(center, UserCenterFragment.class);
        System.out.println("first tab: " + texts(hub.getView()));

        View screen = center.getWindow().getDecorView();
        // Uses the decor view's laid-out size. A zero width or height here would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/example.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality argument has no effect on PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
        // Only checks that something was written. What the picture shows is not asserted.
        assertTrue(png.length() > 0);
    }
}
