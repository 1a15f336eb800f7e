package cn.quaretec.mobilesignal.other;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelableException;
import android.provider.DocumentsContract;

import java.io.File;
import java.io.FileNotFoundException;

import cn.quaretec.mobilesignal.Const;

/**
 * 测试中代替系统的外部存储文档提供者（com.android.externalstorage.documents）：
 * 文档 id "primary:相对路径" 对应外部存储上的文件；支持列出子文档、查询单个文档和删除文档（文档不在时失败）。
 */
public class InflatorStorageDocs extends ContentProvider {
    public static final String AUTHORITY = "com.android.externalstorage.documents";

    //外部存储根目录（与 Const 中各目录一致）
    private static File root() {
        String hide = Const.otherPath_Hide;
        return new File(hide.substring(0, hide.indexOf("Download/mySignalTest")));
    }

    private static File file(String documentId) {
        return new File(root(), documentId.substring(documentId.indexOf(':') + 1));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String id = DocumentsContract.getDocumentId(uri);
        File[] files;
        String parentId;
        if ("children".equals(uri.getLastPathSegment())) {
            files = file(id).listFiles();
            parentId = id;
        } else {
            files = file(id).exists() ? new File[]{file(id)} : null;
            parentId = id.substring(0, id.lastIndexOf('/'));
        }
        if (files == null) {
            return null;
        }
        MatrixCursor c = new MatrixCursor(projection);
        for (File f : files) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case DocumentsContract.Document.COLUMN_DOCUMENT_ID:
                        row[i] = parentId + "/" + f.getName();
                        break;
                    case DocumentsContract.Document.COLUMN_DISPLAY_NAME:
                        row[i] = f.getName();
                        break;
                    case DocumentsContract.Document.COLUMN_SIZE:
                        row[i] = f.length();
                        break;
                    case DocumentsContract.Document.COLUMN_LAST_MODIFIED:
                        row[i] = f.lastModified();
                        break;
                    default:
                        break;
                }
            }
            c.addRow(row);
        }
        return c;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if ("android:deleteDocument".equals(method)) {
            Uri uri = extras.getParcelable("uri");
            File f = file(DocumentsContract.getDocumentId(uri));
            if (!f.exists()) {
                // 与系统的文档提供者一样：找不到文档时由 deleteDocument 抛出 FileNotFoundException
                throw new ParcelableException(new FileNotFoundException(uri.toString()));
            }
            f.delete();
            return new Bundle();
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
