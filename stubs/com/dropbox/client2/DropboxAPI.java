// Replacement for the Dropbox SDK v1 (not served by any registry): the calls the app makes on its
// app folder, kept in a local folder (system property "dropbox.folder", by default
// <tmpdir>/dropbox-app-folder). Each file is a folder of numbered revisions. Calls from a session
// that is not linked fail with DropboxUnlinkedException. See README, Stand-ins.
package com.dropbox.client2;

import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxUnlinkedException;
import com.dropbox.client2.session.Session;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DropboxAPI<SESS_T extends Session> {

    public static class Entry {
        public String path;
        public String rev;
        public String modified;
        public String size;
        public long bytes;

        public String fileName() {
            return path.substring(path.lastIndexOf('/') + 1);
        }
    }

    public static class DropboxFileInfo {
        private final Entry metadata;

        DropboxFileInfo(Entry metadata) {
            this.metadata = metadata;
        }

        public Entry getMetadata() {
            return metadata;
        }
    }

    public static class Account {
        public String displayName;
    }

    private final SESS_T session;

    public DropboxAPI(SESS_T session) {
        this.session = session;
    }

    public SESS_T getSession() {
        return session;
    }

    /**
     * In this stub the display name comes from the local user.name property, unlike the Dropbox
     * SDK, which returns the linked account's details.
     */
    public Account accountInfo() throws DropboxException {
        checkLinked();
        Account account = new Account();
        account.displayName = System.getProperty("user.name", "Dropbox");
        return account;
    }

    /**
     * This stub ignores parentRev and listener: every upload becomes the next numbered revision.
     * The Dropbox SDK instead renames conflicting uploads and reports progress to the listener.
     */
    public Entry putFile(String path, InputStream is, long length, String parentRev, Object listener)
            throws DropboxException {
        checkLinked();
        File dir = revisionDir(path);
        dir.mkdirs();
        File target = new File(dir, String.valueOf(latestRev(dir) + 1));
        try (OutputStream out = new FileOutputStream(target)) {
            copy(is, out);
        } catch (IOException e) {
            target.delete();
            throw new DropboxException(e.getMessage());
        }
        return entry(path, target);
    }

    public DropboxFileInfo getFile(String path, String rev, OutputStream os, Object listener)
            throws DropboxException {
        checkLinked();
        File dir = revisionDir(path);
        File source = new File(dir, rev != null ? rev : String.valueOf(latestRev(dir)));
        if (!source.isFile()) {
            throw new DropboxException("404 not found: " + path + " rev " + rev);
        }
        try (InputStream in = new FileInputStream(source)) {
            copy(in, os);
        } catch (IOException e) {
            throw new DropboxException(e.getMessage());
        }
        return new DropboxFileInfo(entry(path, source));
    }

    /**
     * This stub ignores fileLimit and includeDeleted and matches only the direct children of path
     * by name. The Dropbox SDK search also looks through subfolders.
     */
    public List<Entry> search(String path, String query, int fileLimit, boolean includeDeleted)
            throws DropboxException {
        checkLinked();
        List<Entry> found = new ArrayList<Entry>();
        File[] files = revisionDir(path).listFiles();
        if (files != null) {
            for (File dir : files) {
                int rev = latestRev(dir);
                if (dir.getName().contains(query) && rev > 0) {
                    found.add(entry(path.replaceAll("/$", "") + "/" + dir.getName(), new File(dir, String.valueOf(rev))));
                }
            }
        }
        return found;
    }

    public Entry metadata(String path, int fileLimit, String hash, boolean list, String rev)
            throws DropboxException {
        checkLinked();
        File dir = revisionDir(path);
        File file = new File(dir, rev != null ? rev : String.valueOf(latestRev(dir)));
        if (!file.isFile()) {
            throw new DropboxException("404 not found: " + path);
        }
        return entry(path, file);
    }

    public List<Entry> revisions(String path, int revLimit) throws DropboxException {
        checkLinked();
        List<Entry> revisions = new ArrayList<Entry>();
        File dir = revisionDir(path);
        for (int rev = latestRev(dir); rev > 0 && revisions.size() < revLimit; rev--) {
            File file = new File(dir, String.valueOf(rev));
            if (file.isFile()) {
                revisions.add(entry(path, file));
            }
        }
        return revisions;
    }

    private void checkLinked() throws DropboxUnlinkedException {
        if (session == null || !session.isLinked()) {
            throw new DropboxUnlinkedException();
        }
    }

    private static File revisionDir(String path) {
        File root = new File(System.getProperty("dropbox.folder",
                System.getProperty("java.io.tmpdir") + "/dropbox-app-folder"));
        return path.equals("/") ? root : new File(root, path);
    }

    private static int latestRev(File dir) {
        int latest = 0;
        String[] names = dir.list();
        if (names != null) {
            for (String name : names) {
                if (name.matches("\\d+")) {
                    latest = Math.max(latest, Integer.parseInt(name));
                }
            }
        }
        return latest;
    }

    private static Entry entry(String path, File file) {
        Entry entry = new Entry();
        entry.path = path;
        entry.rev = file.getName();
        entry.bytes = file.length();
        entry.size = file.length() < 1024 ? file.length() + " bytes"
                : String.format(java.util.Locale.US, "%.1f KB", file.length() / 1024.0);
        entry.modified = RESTUtility.dateFormat().format(new Date(file.lastModified()));
        return entry;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
