/*
 * Builds on-device storage paths for downloaded resources, configuration files and databases.
 * Per-user files go under ConfigData.WIKIBRAND_DIR/corpId/md5WithDefaultKey(userId), and
 * company-wide files go under that company's "profile" folder. A few paths come straight from
 * ConfigData. Most file names are a Security.md5WithDefaultKey hash of a fixed tag, user id, file
 * id or URL plus the static salt, then an extension that usually passes through
 * FileUtil.encodeExtension, so the same inputs give the same path as long as the salt stays the
 * same. The methods only compute strings, except getExistingPicturePaths, which also checks which
 * files exist.
 */
package com.calvivik.util.android;

import com.calvivik.ConfigData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EBTFilePathHelper {
    /**
     * The salt is read once, when the class loads, and is mixed into nearly every hashed file
     * name. If the returned value changes between runs, every such path changes and files written
     * earlier are no longer found.
     */
    private static String salt = EBTGetAdviceInfo.getDeviceIdentifier();
    private static final String PROFILE_DEFAULT_FOLDER_NAME = "profile";
    private static final String THUMBNAIL_SOURCE = "tn";

    /**
     * The user folder is the company folder plus the hashed user id. For corp "c1" and user "u1"
     * the result is WIKIBRAND_DIR/c1/md5WithDefaultKey("u1"); this hash, unlike the file names
     * inside the folder, uses no salt.
     */
    public static String getUserDir(String corpId, String userId) {
        StringBuffer buff = new StringBuffer();
        buff.append(ConfigData.WIKIBRAND_DIR + File.separator + corpId);
        buff.append(File.separator + Security.md5WithDefaultKey(userId));

        return buff.toString();
    }

    /**
     * @return  公司的根目录
     */
    public static String getDataDir(String corpId) {
        StringBuffer buff = new StringBuffer();
        buff.append(ConfigData.WIKIBRAND_DIR + File.separator + corpId);
        return buff.toString();
    }

    /**
     * Company-wide files live in WIKIBRAND_DIR/corpId/profile, beside the hashed user folders.
     */
    public static String getProfileDir(String corpId) {
        StringBuffer buff = new StringBuffer();
        buff.append(ConfigData.WIKIBRAND_DIR + File.separator + corpId + File.separator + PROFILE_DEFAULT_FOLDER_NAME);

        return buff.toString();
    }

    /**
     * The original extension is kept, including its dot, and is not passed through
     * encodeExtension. For "docs/a.pdf" the hash input is userId + "docs/a" + salt and the result
     * ends in ".pdf". A name with no dot makes lastIndexOf return -1, and substring then throws
     * StringIndexOutOfBoundsException.
     */
    public static String getAttachmentPath(String corpId, String userId, String fileUrlName) {
        String userDir = getUserDir(corpId, userId);
        String ExtensionName = fileUrlName.substring(fileUrlName.lastIndexOf('.'));
        String preFileName = fileUrlName.substring(0, fileUrlName.lastIndexOf("."));
        return userDir + File.separator + Security.md5WithDefaultKey(userId + preFileName + salt) + ExtensionName;
    }


    /**
     * The term, list and rule paths differ only in the fixed tag hashed with the user id and the
     * extension passed to encodeExtension.
     */
    public static String getTermPagePath(String corpId, String userId) {
        String userDir = getUserDir(corpId, userId);
        return userDir + File.separator + Security.md5WithDefaultKey(userId + "term" + salt) + "." + FileUtil.encodeExtension("html");
    }

	/*
     * the file name of list xml.
	 */
    public static String getListPath(String corpId, String userId) {
        // Same pattern as the term page, with the tag "list" and an xml extension.
        String userDir = getUserDir(corpId, userId);
        return userDir + File.separator + Security.md5WithDefaultKey(userId + "list" + salt) + "." + FileUtil.encodeExtension("xml");
    }

    public static String getRulePagePath(String corpId, String userId) {
        String userDir = getUserDir(corpId, userId);
        return userDir + File.separator + Security.md5WithDefaultKey(userId + "rule" + salt) + "." + FileUtil.encodeExtension("html");
    }

    /**
     * Checks indices 0, 1, 2 and so on, stopping at the first missing file. With pictures 0, 1 and
     * 3 present, it returns two paths and never reaches 3. If picture 0 is missing, the result is
     * an empty array.
     */
    public static String[] getExistingPicturePaths(String corpId, String userId) {
        String firstPicturePath = getPicturePath(corpId, userId, 0);
        // The path is split on '/', which equals File.separator on Android, into the folder and
        // name that File(parent, child) expects.
        String fileName = firstPicturePath.substring(firstPicturePath.lastIndexOf('/') + 1);
        String filePath = firstPicturePath.substring(0, firstPicturePath.lastIndexOf("/"));
        int count = 0;
        List<String> fileList = new ArrayList<String>();
        File file = new File(filePath, fileName);

        // collect consecutively numbered pictures until the first missing index
        while (file.exists()) {
            // Joining with File.separator gives back the same string that getPicturePath produced.
            fileList.add(filePath + File.separator + fileName);

            count++;
            String tempPath = getPicturePath(corpId, userId, count);
            fileName = tempPath.substring(tempPath.lastIndexOf('/') + 1);
            filePath = tempPath.substring(0, tempPath.lastIndexOf("/"));
            file = new File(filePath, fileName);
        }
        // The array keeps the index order in which the files were found.
        String[] picturesArray = new String[fileList.size()];
        for (int i = 0; i < fileList.size(); i++) {
            picturesArray[i] = fileList.get(i);
        }
        return picturesArray;
    }

    /**
     * The index is part of the hash input, so consecutive pictures have unrelated names and can
     * only be located by recomputing them.
     */
    public static String getPicturePath(String corpId, String userId, int index) {
        String userDir = getUserDir(corpId, userId);
        return userDir + File.separator + Security.md5WithDefaultKey(userId + "picture" + index + salt) + "." + FileUtil.encodeExtension("jpg");
    }

    public static String getJsonPath(String corpId, String userId) {
        String userDir = getUserDir(corpId, userId);
        return userDir + File.separator + Security.md5WithDefaultKey(userId + "json" + salt) + ".dat";
    }

    /**
     * The temp path is the final path plus ".temp". EBTFileOption.decryptFileInPlace strips the
     * last extension, which turns this temp path back into getJsonPath's result.
     */
    public static String getJsonTempPath(String corpId, String userId) {
        String userDir = getUserDir(corpId, userId);
        return userDir + File.separator + Security.md5WithDefaultKey(userId + "json" + salt) + ".dat.temp";
    }

    public static String getProductDbArchivePath(String corpId, String userId) {
        String userDir = getUserDir(corpId, userId);
        return userDir + File.separator + Security.md5WithDefaultKey(userId + "productDb" + salt) + ".rar";
    }

    /**
     * Same pairing as the JSON paths: the archive temp name is the archive name with ".temp"
     * appended.
     */
    public static String getProductDbArchiveTempPath(String corpId, String userId) {
        String userDir = getUserDir(corpId, userId);
        return userDir + File.separator + Security.md5WithDefaultKey(userId + "productDb" + salt) + ".rar.temp";
    }

	/*
     * get db path
	 */
    public static String getRateDbPath(String corpId, String userId) {
        String userDir = getUserDir(corpId, userId);
        return userDir + File.separator + getRateDbFileName();
    }

    /**
     * Only "rate" and the salt are hashed, without the user id, so every user folder holds a rate
     * database with the same file name.
     */
    public static String getRateDbFileName() {
        return Security.md5WithDefaultKey("rate" + salt) + ".db";
    }


	/*
     * get zip path
	 */
    public static String getZipPath(String corpId, String userId, String fileId) {
        String userDir = getUserDir(corpId, userId);
        return userDir + File.separator + Security.md5WithDefaultKey(userId + fileId + salt) + ".zip";
    }

    /**
     * The zip and its temp file share one hash of userId + fileId + salt and differ only in the
     * trailing ".temp".
     */
    public static String getZipTempPath(String corpId, String userId, String fileId) {
        String userDir = getUserDir(corpId, userId);
        return userDir + File.separator + Security.md5WithDefaultKey(userId + fileId + salt) + ".zip.temp";
    }

	/*
     * get db path
	 */
    public static String getDbPath(String corpId, String userId, String DbFileId) {
        String userDir = getUserDir(corpId, userId);
        return userDir + File.separator + getDbFileName(DbFileId);
    }

    /**
     * The file id and salt are hashed without the user id, so the same id gives the same file name
     * in every user folder; getDbPath alone tells the users apart.
     */
    public static String getDbFileName(String fileId) {
        return Security.md5WithDefaultKey(fileId + salt) + ".db";
    }


    public static String getThumbnailPath(String corpId, String userId) {
        String userDir = getUserDir(corpId, userId);
        // The hash input is userId, "tn", "00" and the salt, and no parameter varies it, so each
        // user has exactly one thumbnail path.
        return userDir + File.separator + Security.md5WithDefaultKey(userId + THUMBNAIL_SOURCE + "00" + salt) + "." + FileUtil.encodeExtension("png");
    }

    /**
     * Only the last URL segment plus the salt is hashed, so two URLs ending in the same file name
     * map to the same path in a user folder. For "x/y/a.b.png" the hash input is "a.b.png" + salt
     * and the encoded extension is "png".
     */
    public static String getRemoteFilePath(String corpId, String userId, String fileUrl) {//后缀解析
        String userDir = getUserDir(corpId, userId);
        String fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
        String extensionName = getFileExtension(fileUrl);
        return userDir + File.separator + Security.md5WithDefaultKey(fileName + salt) + "."
                + FileUtil.encodeExtension(extensionName);
    }

    /**
     * The logo paths hash fixed tags with the salt only, so each company has exactly one file per
     * tag in its profile folder.
     */
    public static String getLogoPath(String corpId) {
        String profileDir = getProfileDir(corpId);
        return profileDir + File.separator + Security.md5WithDefaultKey("logo" + salt) + "."
                + FileUtil.encodeExtension("jpg");
    }
    public static String getLogo1Path(String corpId) {
        String profileDir = getProfileDir(corpId);
        return profileDir + File.separator + Security.md5WithDefaultKey("logo1" + salt) + "."
                + FileUtil.encodeExtension("jpg");
    }

    /**
     * The hash covers the whole URL, so differing URLs give different image files even when their
     * last segments match.
     */
    public static String getImagePath(String corpId, String imageUrl) {
        String profileDir = getProfileDir(corpId);
        return profileDir + File.separator + Security.md5WithDefaultKey("image" + imageUrl + salt) + "."
                + FileUtil.encodeExtension("jpg");
    }

    /**
     * Returns null, not an empty list, when the input list is null. Null entries are skipped, so
     * the result can be shorter than the input and its positions may not line up with it.
     */
    public static List<String> getImagePaths(String corpId, List<String> imageUrls) {
        List<String> imagePathList = new ArrayList<String>();
        if (imageUrls != null) {
            for (String imageUrl : imageUrls) {
                if (imageUrl != null) {
                    String imagePath = getImagePath(corpId, imageUrl);
                    imagePathList.add(imagePath);
                }
            }
        } else {
            imagePathList = null;
        }

        return imagePathList;
    }

    /**
     * Unlike getImagePath, the extension is taken from the URL and not passed through
     * encodeExtension.
     */
    public static String getVideoPath(String corpId, String videoUrl) {
        String profileDir = getProfileDir(corpId);
        String extensionName = getFileExtension(videoUrl);
        return profileDir + File.separator + Security.md5WithDefaultKey("video" + videoUrl + salt) + "." + extensionName;
    }

    /**
     * Same null handling as getImagePaths: a null list gives null, and null entries are dropped.
     */
    public static List<String> getVideoPaths(String corpId, List<String> videoUrls) {
        List<String> videoPathList = new ArrayList<String>();
        if (videoUrls != null) {
            for (String videoUrl : videoUrls) {
                if (videoUrl != null) {
                    String videoPath = getVideoPath(corpId, videoUrl);
                    videoPathList.add(videoPath);
                }
            }
        } else {
            videoPathList = null;
        }

        return videoPathList;
    }

    public static String getProposalPath(String corpId) {
        String profileDir = getProfileDir(corpId);
        String path = profileDir + File.separator + Security.md5WithDefaultKey("proposal" + salt) + "." + FileUtil.encodeExtension("xml");
        return path;
    }

    public static String getInterpretationPath(String corpId) {
        String profileDir = getProfileDir(corpId);
        String path = profileDir + File.separator + Security.md5WithDefaultKey("interpretation" + salt) + "." + FileUtil.encodeExtension("xml");
        return path;
    }

    /**
     * Uses the same hash as getInterpretationPath but in the user folder instead of the profile
     * folder, so the user id changes only the folder, not the file name.
     */
    public static String getInterpretationPathForCorp(String corpId, String userId) {
        String userDir = getUserDir(corpId, userId);
        String path = userDir + File.separator + Security.md5WithDefaultKey("interpretation" + salt) + "." + FileUtil.encodeExtension("xml");
        return path;
    }

    /**
     * The id is hashed after the salt, giving each interpretation id its own temp file. ".temp" is
     * appended after the encoded extension.
     */
    public static String getInterpretationTempPath(String corpId, int interpretationId) {
        String profileDir = getProfileDir(corpId);
        String path = profileDir + File.separator + Security.md5WithDefaultKey("interpretation" + salt + interpretationId) + "." + FileUtil.encodeExtension("xml") + ".temp";
        return path;
    }
    /**
     * The engine, PMS engine and base database paths come straight from ConfigData with no
     * hashing. Each temp variant is the same path plus ".temp".
     */
    public static String getPrimaryConfigPath() {

        return ConfigData.ENGINE_JAR_FILE_PATH;
    }

    public static String getPrimaryConfigTempPath() {

        return ConfigData.ENGINE_JAR_FILE_PATH + ".temp";
    }

    public static String getSecondaryConfigPath() {

        return ConfigData.PMS_ENGINE_JAR_FILE_PATH;
    }

    public static String getSecondaryConfigTempPath() {

        return ConfigData.PMS_ENGINE_JAR_FILE_PATH + ".temp";
    }

    public static String getBaseConfigPath() {

        return ConfigData.DB_PATH;
    }

    /**
     * Packages go under CARD_RES_DIR, not under any company or user folder. Their extension is the
     * raw text after the last dot and is not encoded.
     */
    public static String getPackagePath(String packageUrlName) {
        return ConfigData.CARD_RES_DIR + File.separator + Security.md5WithDefaultKey(packageUrlName + salt) + "." + getFileExtension(packageUrlName);
    }

    /**
     * Folder images go in a "folder" subfolder of the profile folder, keyed by the hashed image
     * URL.
     */
    public static String getFolderImagePath(String corpId, String imageUrl) {
        StringBuffer buff = new StringBuffer();
        buff.append(getProfileDir(corpId));
        buff.append(File.separator + "folder" + File.separator);
        buff.append(Security.md5WithDefaultKey(imageUrl + salt));
        buff.append(".").append(FileUtil.encodeExtension("png"));
        return buff.toString();
    }

    /**
     * Shared images sit in HELPER_RES_DIR without a company or user part, so a URL maps to one
     * file for everyone.
     */
    public static String getSharedImagePath(String url) {
        StringBuffer buff = new StringBuffer();
        buff.append(ConfigData.HELPER_RES_DIR);
        buff.append(File.separator);
        buff.append(Security.md5WithDefaultKey(url + salt));
        buff.append(".").append(FileUtil.encodeExtension("png"));
        return buff.toString();
    }

    /**
     * With no dot, lastIndexOf returns -1, so the "extension" is the whole input. For "a/b.c" it
     * is "c"; for "a/b" it is "a/b".
     */
    private static String getFileExtension(String fileUrl) {
        return fileUrl.substring(fileUrl.lastIndexOf(".") + 1);
    }
}
