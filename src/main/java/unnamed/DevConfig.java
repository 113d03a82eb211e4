package unnamed;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import dalvik.system.PathClassLoader;

import java.io.File;

/**
 * Reads developer switches from file names on external storage. Each entry in <external>/dev/ and
 * in <external>/Android/obb/<package>/dev/ becomes a key in a Bundle. The Bundle is filled once,
 * when the lazily created FileConfig singleton is built. The static getBoolean delegates to that
 * singleton, and the package name comes from the class loader's path.
 */
public class DevConfig {

    /**
     * Names containing a dot, such as "notes.txt", are skipped and never become keys.
     */
    private static String DOT = ".";
    private static String keySeparator = "_";
    /**
     * The value stored for a bare name such as "debug".
     */
    public static String defaultValue = "true";
    public static String falseValue = "false";

    private static FileConfig instance;

    /**
     * Files are read only when the instance is first built, so changes on disk afterwards are not
     * seen.
     */
    public static FileConfig getInstance(){
        if (instance ==null){
            instance = new FileConfig();
        }
        return instance;
    }
    public static boolean getBoolean(String key){
        return getInstance().getBoolean(key);
    }

    public static boolean parseBoolean(String value){
        // Null or empty gives false. " TRUE " gives true, because the value is trimmed and
        // Boolean.parseBoolean ignores case.
        return !TextUtils.isEmpty(value) && Boolean.parseBoolean(value.trim());
    }
    /**
     * Takes the text between "/data/app/" (and a "~~..." directory after it) and the next '-' of
     * the class loader's description. For example, "/data/app/com.example.game-1/base.apk" gives
     * "com.example.game". Anything other than a PathClassLoader, or no such path, gives "".
     */
    private static String getPackageNameFromPath() {
        ClassLoader loader = FileConfig.class.getClassLoader();
        if (loader instanceof PathClassLoader) {
            String path = (((PathClassLoader) loader).toString());
            if (!TextUtils.isEmpty(path)) {
                String appDirPath = File.separator + "data" + File.separator +"app"+File.separator;
                int prefix = path.indexOf(appDirPath);
                int start = prefix+appDirPath.length();
                // The newer layout puts a random "~~..." directory before the package directory.
                if (prefix >= 0 && path.startsWith("~~", start))
                    start = path.indexOf(File.separator, start) + 1;
                int end = path.indexOf("-", start);
                // If the "~~" directory has no separator after it, indexOf returns -1 and start
                // becomes 0, which the start > 0 test rejects.
                if (prefix >=0 && start > 0 && start < path.length() && end >=0 && end< path.length()){
                    return path.substring(start,end);
                }
            }
        }
        return "";
    }

    public  static class FileConfig{
        private String externalDevPath;
        private String obbDevPath;
        private Bundle values = null;
        private File obbDevDir = null;
        private File externalDevDir = null;
        private String packageName;

        private FileConfig(){
            values = new Bundle();
            initExternalDir();
            initObbDir();
        }

        private void initExternalDir(){
            externalDevPath = Environment.getExternalStorageDirectory() + File.separator + "dev"+ File.separator;
            externalDevDir = new File(externalDevPath);
            loadFilesIntoValues(externalDevDir);
        }
        private void initObbDir() {

            // packageName is assigned only here, so it is always derived from the class loader.
            if(TextUtils.isEmpty(packageName)){
                packageName = getPackageNameFromPath();
            }
            obbDevPath = Environment.getExternalStorageDirectory() + File.separator + "Android" +File.separator
                    + "obb" +File.separator
                    + packageName + File.separator + "dev" +File.separator;

            obbDevDir = new File(obbDevPath);
            // Loaded after the external directory, so a key present in both takes the obb value,
            // because putString replaces.
            loadFilesIntoValues(obbDevDir);
        }

        public boolean getBoolean(String key){
            return parseBoolean(getString(key));
        }
        public String getString(String key){
            if (this.values == null){
                return null;
            }
            return this.values.getString(key);
        }

        private void loadFilesIntoValues(File dir) {

            if (dir == null || !dir.isDirectory() || !dir.exists()){
                return;
            }
            File[] files = dir.listFiles();
            if (files == null || files.length == 0){
                return;
            }
            for (File file : files){
                if (file == null){
                    continue;
                }
                String fileName = file.getName();
                // Examples: "debug" gives debug=true; "_debug" and "debug_" have the separator at
                // an end, so the whole name maps to true; "level_3" gives level="3"; "a_b_c"
                // splits into three parts and is skipped.
                if (fileName.contains(DOT)){
                    continue;
                }else if (!fileName.contains(keySeparator)
                        || fileName.indexOf(keySeparator) <=0
                        || fileName.indexOf(keySeparator) >= fileName.length() - 1) {
                    values.putString(fileName,defaultValue);
                    continue;
                }

                // String.split takes a regex, but "_" has no special meaning, so it splits
                // literally.
                String[] parts = fileName.split(keySeparator);
                if (parts.length != 2){
                    continue;
                }
                values.putString(parts[0],parts[1]);
            }
        }
    }
}
