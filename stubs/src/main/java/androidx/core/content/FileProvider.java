// Stand-in for androidx's FileProvider (androidx.core is not served by the registries here):
// the content:// URI of a file, under the authority's provider and the root-path entries of its
// paths resource.
package androidx.core.content;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.net.Uri;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.IOException;

public class FileProvider {

    public static Uri getUriForFile(Context context, String authority, File file) {
        PackageManager packageManager = context.getPackageManager();
        ProviderInfo info = packageManager.resolveContentProvider(authority, PackageManager.GET_META_DATA);
        if (info == null) {
            throw new IllegalArgumentException("no provider for " + authority);
        }
        try (XmlResourceParser paths = info.loadXmlMetaData(packageManager, "android.support.FILE_PROVIDER_PATHS")) {
            String path = file.getCanonicalPath();
            for (int event = paths.next(); event != XmlPullParser.END_DOCUMENT; event = paths.next()) {
                if (event != XmlPullParser.START_TAG || !"root-path".equals(paths.getName())) {
                    continue;
                }
                String root = new File("/", paths.getAttributeValue(null, "path")).getCanonicalPath();
                if (path.startsWith(root)) {
                    return new Uri.Builder().scheme("content").authority(authority)
                            .appendPath(paths.getAttributeValue(null, "name"))
                            .appendEncodedPath(Uri.encode(path.substring(root.length()).replaceFirst("^/", ""), "/"))
                            .build();
                }
            }
        } catch (IOException | XmlPullParserException e) {
            throw new IllegalArgumentException("cannot read the paths of " + authority, e);
        }
        throw new IllegalArgumentException("no root of " + authority + " holds " + file);
    }
}
