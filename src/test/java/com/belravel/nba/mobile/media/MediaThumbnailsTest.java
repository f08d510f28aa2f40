package com.belravel.nba.mobile.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.Bitmap;

import com.belravel.common.android.model.MediaItem;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import stubs.server.LocalServer;

/**
 * A thumbnail per media type, the news one for types without their own. NATIVE graphics:
 * bytes that are no image decode to no bitmap, as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaThumbnailsTest {

    @Test
    public void thumbnailsPerTypeFallBackToTheNewsThumbnail() throws Exception {
        LocalServer.start();
        // The thumbnail host is a placeholder name: the device reaches it through the server
        // stand-in (as a proxy), which answers its paths from the files under data/.
        HttpServer server = (HttpServer) System.getProperties().get("stubs.server.LocalServer");
        try {
            server.createContext("/nba/shared/", exchange -> {
                File f = new File("stubs/server/data", exchange.getRequestURI().getPath());
                byte[] body = f.isFile() ? Files.readAllBytes(f.toPath()) : "<Error/>".getBytes();
                exchange.sendResponseHeaders(f.isFile() ? 200 : 404, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
        } catch (IllegalArgumentException alreadyThere) {
            // an earlier run in this JVM added it
        }
        ProxySelector device = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList("app-resources.example".equals(uri.getHost())
                        ? new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", LocalServer.PORT)) : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        try {
            // a fresh process: the start-up's fetch ran before the host was reachable
            Field started = MediaIconFactory.class.getDeclaredField("init");
            started.setAccessible(true);
            started.set(null, false);
            Application app = RuntimeEnvironment.getApplication();
            MediaIconFactory.init(app);

            // the server has the news (32 px wide) and video (48 px) thumbnails only
            for (int i = 0; i < 200 && MediaIconFactory.getGenericBitmap(app, MediaItem.Type.VIDEO).getWidth() != 48; i++) {
                Thread.sleep(25);
            }
            Thread.sleep(500); // the other types' answers
            Bitmap news = MediaIconFactory.getGenericBitmap(app, MediaItem.Type.NEWS);
            assertEquals(32, news.getWidth());
            assertEquals(48, MediaIconFactory.getGenericBitmap(app, MediaItem.Type.VIDEO).getWidth());
            assertSame(news, MediaIconFactory.getGenericBitmap(app, MediaItem.Type.AUDIO));
            assertSame(news, MediaIconFactory.getGenericBitmap(app, MediaItem.Type.PHOTOS));
        } finally {
            ProxySelector.setDefault(device);
        }
    }
}
