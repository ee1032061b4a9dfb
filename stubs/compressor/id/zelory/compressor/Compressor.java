// Stand-in for id.zelory:compressor 1.x (its Compressor.Builder API), which the registry does not
// serve. Only the members the app calls: it re-encodes an image as JPEG at the given quality into
// a new file under the app's cache and returns that file.
package id.zelory.compressor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Compressor {
    private Context context;
    private int quality;

    private Compressor(Context context, int quality) {
        this.context = context;
        this.quality = quality;
    }

    public File compressToFile(File imageFile) {
        File compressed = new File(context.getCacheDir(), "images/" + imageFile.getName());
        compressed.getParentFile().mkdirs();
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        try (FileOutputStream out = new FileOutputStream(compressed)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return compressed;
    }

    public static class Builder {
        private Context context;
        private int quality;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public Compressor build() {
            return new Compressor(context, quality);
        }
    }
}
