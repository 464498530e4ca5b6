/*
 * Exercises RCImageUtils and BitmapDecoder on JPEGs written into a temporary folder. Each is a
 * blank 80x40 bitmap compressed at quality 90, with an EXIF orientation tag added when one is
 * asked for. The tests check the angle read from the tag and the sizes of plain and turned sampled
 * decodes. They also check that the asynchronous decoder posts to the given handler: the first
 * code with the bitmap on success, the second with no object on failure.
 */
package com.nordetix.moreapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapDecoderTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /** An 80x40 JPEG, with the EXIF orientation tag when orientation is not 0. */
  private String jpeg(String name, int orientation) throws Exception {
    File file = tmp.newFile(name);
    FileOutputStream out = new FileOutputStream(file);
    Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
    out.close();
    if (orientation != 0) {
      ExifInterface exif = new ExifInterface(file.getPath());
      exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
      // saveAttributes rewrites the file in place, so readers that open the path later see the
      // tag.
      exif.saveAttributes();
    }
    return file.getPath();
  }

  @Test
  public void imageAngleFollowsExifOrientation() throws Exception {
    assertEquals(90, RCImageUtils.getImageAngle(jpeg("r90.jpg", ExifInterface.ORIENTATION_ROTATE_90)));
    assertEquals(270, RCImageUtils.getImageAngle(jpeg("r270.jpg", ExifInterface.ORIENTATION_ROTATE_270)));
    // A flip is not a turn and gives 0. A path with no file also gives 0 rather than an exception.
    assertEquals(0, RCImageUtils.getImageAngle(jpeg("flip.jpg", ExifInterface.ORIENTATION_FLIP_HORIZONTAL)));
    assertEquals(0, RCImageUtils.getImageAngle(tmp.getRoot() + "/missing.jpg"));
  }

  /** The sample size keeps both sides at least the request; for 90 the request is swapped. */
  @Test
  public void sampledDecodeKeepsRequestAndRotates() throws Exception {
    String path = jpeg("a.jpg", 0);
    // From 80x40 with a 10x20 request, halving once gives 40x20, still at least the request on
    // both sides. Halving again would make the height 10, so the sample stays at 2.
    Bitmap plain = RCImageUtils.decodeSampledBitmapFromFile(path, 10, 20, 0);
    assertEquals(40, plain.getWidth());
    assertEquals(20, plain.getHeight());
    // With 90 the request is read as 20x10. A sample of 4 gives 20x10, since 8 would give 10x5,
    // and the quarter turn makes the result 10x20.
    Bitmap turned = RCImageUtils.decodeSampledBitmapFromFile(path, 10, 20, 90);
    assertEquals(10, turned.getWidth());
    assertEquals(20, turned.getHeight());
  }

  @Test
  public void decoderReportsSuccessAndFailureToHandler() throws Exception {
    HandlerThread thread = new HandlerThread("decoder-test");
    thread.start();
    final BlockingQueue<Message> messages = new LinkedBlockingQueue<Message>();
    // The handler runs on its own thread and copies each message, because the Looper recycles a
    // delivered Message once handleMessage returns.
    Handler handler = new Handler(thread.getLooper()) {
      @Override
      public void handleMessage(Message msg) {
        messages.add(Message.obtain(msg));
      }
    };
    Context context = RuntimeEnvironment.getApplication();
    // 2008 and 2007 are the what codes for success and failure, as the assertions below show.
    BitmapDecoder decoder = new BitmapDecoder(context, handler, 2008, 2007);
    File copy = new File(tmp.getRoot(), "copy.jpg");

    // The source carries a 90-degree tag, so the 10x20 request ends 10 wide, as in the sampled
    // test. copy.jpg is where the decoder writes its copy.
    decoder.decodeBitmapFromUriAsync(Uri.fromFile(new File(jpeg("b.jpg", ExifInterface.ORIENTATION_ROTATE_90))),
        copy.getPath(), 10, 20);
    // poll waits up to 10 s; if no message arrives, msg is null.
    Message msg = messages.poll(10, TimeUnit.SECONDS);
    assertEquals(2008, msg.what);
    assertEquals(10, ((Bitmap) msg.obj).getWidth());
    assertTrue(copy.exists());

    // A missing source is reported with the failure code and a null obj.
    decoder.decodeBitmapFromUriAsync(Uri.fromFile(new File(tmp.getRoot(), "missing.jpg")), copy.getPath(), 10, 20);
    msg = messages.poll(10, TimeUnit.SECONDS);
    assertEquals(2007, msg.what);
    assertNull(msg.obj);
    thread.quit();
  }
}
