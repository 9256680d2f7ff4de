/*
 * Builds on-disk paths for downloaded company and product resources under
 * ConfigData.WIKI_DATA_PATH, plus a few fixed paths under the app root. Product files live in a
 * per-product directory from getMD5ProductPath, and company files live in a "profile" directory
 * from getCompanyProFilePath. Each file name is the output of Security.EBTMD5Encrypt over the
 * identifying inputs plus uniqueAdviceStr, with an extension appended. Several pairs share one
 * stem and differ only by a ".temp" suffix. The methods only compute strings, except
 * getPictureFileNames, which checks which files exist; nothing here creates directories.
 */
package com.calvivik.m.data.middle;

import com.calvivik.m.utils.file.FileUtils;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EBTFilePathHelper {
    /**
     * Read once when the class initializes and mixed into every stem passed to
     * Security.EBTMD5Encrypt, but not into the product directory name. The same ids therefore give
     * different file names whenever getUid returns a different value.
     */
    private static String uniqueAdviceStr = EBTGetAdviceInfo.getUid();

    /**
     * The directory name comes from productId alone, so all files of one product share it whatever
     * uniqueAdviceStr is.
     */
    public static String getMD5ProductPath(String companyId, String productId) {
        // WIKI_DATA_PATH+File.separator+companyId+File.separator+productMd5
        StringBuffer buffer = new StringBuffer();
        buffer.append(ConfigData.WIKI_DATA_PATH + File.separator + companyId).append(
                File.separator + Security.EBTMD5Encrypt(productId));
        return buffer.toString();
    }

    public static String getCompanyFilePath(String companyId) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(ConfigData.WIKI_DATA_PATH + File.separator + companyId);
        return buffer.toString();
    }

    /**
     * companyId is used verbatim; company-level files go in the "profile" subdirectory below the
     * plain company directory.
     */
    public static String getCompanyProFilePath(String companyId) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(ConfigData.WIKI_DATA_PATH + File.separator + companyId
                + File.separator + "profile");
        return buffer.toString();
    }

    /**
     * Keeps txt's own extension including the dot and feeds only the part before it into the stem.
     * Example: txt "terms.html" gives extension ".html" and stem input productId + "terms" +
     * uniqueAdviceStr. A txt without '.' makes lastIndexOf return -1, and substring throws
     * StringIndexOutOfBoundsException.
     */
    public static String getMd5FileName(String companyId,
                                        String productId, String txt) {
        String path = getMD5ProductPath(companyId, productId);
        String extension = txt.substring(txt.lastIndexOf('.'));
        String fileName = txt.substring(0, txt.lastIndexOf("."));
        path += File.separator + Security.EBTMD5Encrypt(productId + fileName + uniqueAdviceStr) + extension;
        return path;
    }

    /**
     * The term, list and rule names differ only in the literal mixed into the stem and the
     * extension passed to FileUtils.getMapingFileType. Those literals keep the three files apart
     * within one product directory.
     */
    public static String getTermFileName(String companyId, String productId) {
        String path = getMD5ProductPath(companyId, productId);
        path += File.separator + Security.EBTMD5Encrypt(productId + "term" + uniqueAdviceStr) + "."
                + FileUtils.getMapingFileType("html");
        return path;
    }

    public static String getListFileName(String companyId, String productId) {
        String path = getMD5ProductPath(companyId, productId);
        path += File.separator + Security.EBTMD5Encrypt(productId + "list" + uniqueAdviceStr) + "."
                + FileUtils.getMapingFileType("xml");
        return path;
    }

    public static String getRuleFileName(String companyId, String productId) {
        String path = getMD5ProductPath(companyId, productId);
        path += File.separator + Security.EBTMD5Encrypt(productId + "rule" + uniqueAdviceStr) + "."
                + FileUtils.getMapingFileType("html");
        return path;
    }

    /**
     * Probes picture indices 0, 1, 2 and so on, and stops at the first missing file, so only a run
     * without gaps is returned. If indices 0 and 1 exist and 2 does not, two paths come back even
     * when 3 exists. An empty array means index 0 is absent.
     */
    public static String[] getPictureFileNames(String companyId, String productId) {
        List<String> fileNames = new ArrayList<String>();
        String fname0 = getPictureFileName(companyId, productId, 0);
        String tmpPicture = fname0.substring(fname0.lastIndexOf('/') + 1);
        String folderPath0 = fname0.substring(0, fname0.lastIndexOf("/"));
        File file = new File(folderPath0, tmpPicture);
        int i = 0;
        while (file.exists()) {
            fileNames.add(folderPath0 + File.separator + tmpPicture);
            i++;
            String fname = getPictureFileName(companyId, productId, i);
            tmpPicture = fname.substring(fname.lastIndexOf('/') + 1);
            folderPath0 = fname.substring(0, fname.lastIndexOf("/"));
            file = new File(folderPath0, tmpPicture);
        }

        String result[] = new String[fileNames.size()];
        for (int index = 0; index < fileNames.size(); index++) {
            result[index] = fileNames.get(index);
        }

        return result;
    }

    /**
     * The index is appended to the literal before the stem is computed, e.g. index 2 gives input
     * productId + "picture2" + uniqueAdviceStr.
     */
    public static String getPictureFileName(String companyId, String productId,
                                            int index) {
        String path = getMD5ProductPath(companyId, productId);
        path += File.separator
                + Security.EBTMD5Encrypt(productId + "picture" + index + uniqueAdviceStr) + "."
                + FileUtils.getMapingFileType("jpg");
        return path;
    }


    public static String getJsonFileName(String companyId, String productId) {
        String path = getMD5ProductPath(companyId, productId);
        path += File.separator
                + Security.EBTMD5Encrypt(productId + "json" + uniqueAdviceStr) + "."
                + "dat";
        return path;
    }

    /**
     * Shares its stem with getJsonFileName and differs only in the "dat.temp" suffix, so the temp
     * file sits next to the final one in the same directory.
     */
    public static String getJsonTempFileName(String companyId, String productId) {
        String path = getMD5ProductPath(companyId, productId);
        path += File.separator
                + Security.EBTMD5Encrypt(productId + "json" + uniqueAdviceStr) + "."
                + "dat.temp";
        return path;
    }

    /**
     * getFileTypeByURL(".rar") returns "rar", giving a ".rar" extension. getProductDbTemFileName
     * uses the same stem with ".rar.temp".
     */
    public static String getProductDbFileName(String companyId, String productId) {
        String path = getMD5ProductPath(companyId, productId);
        path += File.separator
                + Security.EBTMD5Encrypt(productId + "productDb" + uniqueAdviceStr) + "."
                + getFileTypeByURL(".rar");
        return path;
    }

    public static String getProductDbTemFileName(String companyId, String productId) {
        String path = getMD5ProductPath(companyId, productId);
        path += File.separator
                + Security.EBTMD5Encrypt(productId + "productDb" + uniqueAdviceStr) + "."
                + "rar.temp";
        return path;
    }

    /**
     * The stem input is productId + recordId + uniqueAdviceStr with no literal tag, and "zip"
     * comes from getFileTypeByURL(".zip"). The temp variant below adds ".temp" after "zip".
     */
    public static String getProposalAttachmentZipFileName(String companyId, String productId, String recordId) {
        String path = getMD5ProductPath(companyId, productId);
        path += File.separator
                + Security.EBTMD5Encrypt(productId + recordId + uniqueAdviceStr) + "."
                + getFileTypeByURL(".zip");
        return path;
    }

    public static String getProposalAttachmentZipTemFileName(String companyId, String productId, String recordId) {
        String path = getMD5ProductPath(companyId, productId);
        path += File.separator
                + Security.EBTMD5Encrypt(productId + recordId + uniqueAdviceStr) + "."
                + "zip.temp";
        return path;
    }

    /**
     * The db file's stem omits productId, so getEncriptProposalAttachmentDbName gives the same
     * file name for a recordId in every product directory. Only the directory in front of it
     * depends on company and product.
     */
    public static String getProposalAttachmentDbFileName(String companyId, String productId, String recordId) {
        String path = getMD5ProductPath(companyId, productId);
        path += File.separator + getEncriptProposalAttachmentDbName(recordId);
        return path;
    }

    public static String getEncriptProposalAttachmentDbName(String recordId) {
        return Security.EBTMD5Encrypt(recordId + uniqueAdviceStr) + ".db";
    }

    /**
     * Returns everything after the last '.', or the whole string when there is none, since pos is
     * then -1. Example: "a/b/c.mp4" gives "mp4", and ".rar" gives "rar".
     */
    private static String getFileTypeByURL(String url) {
        int pos = url.lastIndexOf(".");
        return url.substring(pos + 1);
    }

    public static String getThumbnailName(String companyId, String productId) {
        String path = getMD5ProductPath(companyId, productId);
        path += File.separator
                + Security.EBTMD5Encrypt(productId + "tn00" + uniqueAdviceStr) + "."
                + FileUtils.getMapingFileType("png");
        return path;
    }

    /**
     * Only the last '/' segment of voiceResource, extension included, enters the stem, so URLs
     * that differ only in their folders map to the same path. Example: ".../a/x.mp3" gives tmp
     * "x.mp3" and type "mp3", which then goes through FileUtils.getMapingFileType.
     */
    public static String getProductVoiceName(String companyId, String productId,
                                             String voiceResource) {
        String path = getMD5ProductPath(companyId, productId);
        int index = voiceResource.lastIndexOf("/");
        String tmp = voiceResource.substring(index + 1);
        String type = getFileTypeByURL(voiceResource);
        path += File.separator + Security.EBTMD5Encrypt(tmp + uniqueAdviceStr) + "."
                + FileUtils.getMapingFileType(type);
        return path;
    }

    /**
     * The stem input holds no companyId; only the profile directory keeps one company's logo apart
     * from another's, and logo1 differs only by its literal.
     */
    public static String getCompanyLogoName(String companyId) {
        String path = getCompanyProFilePath(companyId);
        path += File.separator +
                Security.EBTMD5Encrypt("logo" + uniqueAdviceStr) + "."
                + FileUtils.getMapingFileType("jpg");
        return path;
    }

    public static String getCorpCompanyLogo1Name(String companyId) {
        String path = getCompanyProFilePath(companyId);
        path += File.separator +
                Security.EBTMD5Encrypt("logo1" + uniqueAdviceStr) + "."
                + FileUtils.getMapingFileType("jpg");
        return path;
    }

    /**
     * source is mixed into the stem as given, so the same image name always maps to the same file
     * within one company's profile directory.
     */
    public static String getCompanyPictureName(String companyId, String source) {
        String path = getCompanyProFilePath(companyId);
        path += File.separator +
                Security.EBTMD5Encrypt("image" + source + uniqueAdviceStr) + "."
                + FileUtils.getMapingFileType("jpg");
        return path;
    }

    /**
     * Returns null for a null list. Null entries are skipped, so the result can be shorter than
     * imageNames and positions need not line up.
     */
    public static List<String> getCompanyPictureNames(String companyId, List<String> imageNames) {
        List<String> nameList = new ArrayList<String>();
        String name;

        if (imageNames != null) {
            for (String imgName : imageNames) {
                if (imgName != null) {
                    name = getCompanyPictureName(companyId, imgName);
                    nameList.add(name);
                }
            }
        } else {
            return null;
        }

        return nameList;
    }

    /**
     * The extension is taken raw from source by getFileTypeByURL, not passed through
     * FileUtils.getMapingFileType as the picture names are.
     */
    public static String getCompanyVideoName(String companyId, String source) {
        String path = getCompanyProFilePath(companyId);
        String type = getFileTypeByURL(source);
        path += File.separator +
                Security.EBTMD5Encrypt("video" + source + uniqueAdviceStr) + "."
                + type;
        return path;
    }

    /**
     * Same null handling as getCompanyPictureNames: a null list gives null, and null entries are
     * dropped.
     */
    public static List<String> getCompanyVideoNames(String companyId, List<String> videoNames) {
        List<String> nameList = new ArrayList<String>();
        String name;

        if (videoNames != null) {
            for (String vidName : videoNames) {
                if (vidName != null) {
                    name = getCompanyVideoName(companyId, vidName);
                    nameList.add(name);
                }
            }
        } else {
            return null;
        }

        return nameList;
    }

    public static String getCompanyProposalName(String companyId) {
        String path = getCompanyProFilePath(companyId);
        path += File.separator +
                Security.EBTMD5Encrypt("proposal" + uniqueAdviceStr) + "."
                + FileUtils.getMapingFileType("xml");
        return path;
    }

    public static String getCompanyInterpretationName(String companyId) {
        String path = getCompanyProFilePath(companyId);
        path += File.separator +
                Security.EBTMD5Encrypt("interpretation" + uniqueAdviceStr) + "."
                + FileUtils.getMapingFileType("xml");
        return path;
    }

    /**
     * Uses the same stem as the one-argument overload, but places the file in the product
     * directory from getMD5ProductPath instead of the company profile directory.
     */
    public static String getCompanyInterpretationName(String companyId, String productId) {
        String path = getMD5ProductPath(companyId, productId);
        path += File.separator +
                Security.EBTMD5Encrypt("interpretation" + uniqueAdviceStr) + "."
                + FileUtils.getMapingFileType("xml");
        return path;
    }
    /**
     * The version goes into the stem input, so each version gets its own temp stem, distinct from
     * the final interpretation name, which has no version. ".temp" is appended after the mapped
     * extension.
     */
    public static String getCompanyInterpretationTempName(String companyId, int version) {
        String path = getCompanyProFilePath(companyId);
        path += File.separator +
                Security.EBTMD5Encrypt("interpretation" + uniqueAdviceStr + version) + "."
                + FileUtils.getMapingFileType("xml") + ".temp";
        return path;
    }


    public static String getJarFileName() {
        return ConfigData.ENGINE_PATH;

    }

    /**
     * The engine paths are fixed under the app root, and the temp names add ".temp" to the full
     * path.
     */
    public static String getJarTempFileName() {
        return ConfigData.ENGINE_PATH + ".temp";

    }

    public static String getPMSJarFileName() {
        return ConfigData.PMS_ENGINE_PATH;
    }

    public static String getPMSJarTempFileName() {
        return ConfigData.PMS_ENGINE_PATH + ".temp";
    }


    public static String getProductDBFileName() {
        return ConfigData.DB_DATA_PATH;
    }

    /**
     * Agent card files go under EBT_CARD_PATH, keyed by the full url plus uniqueAdviceStr, with
     * the extension taken raw from the url.
     */
    public static String getAgentCardThumbnail(String url) {
        StringBuffer buffer = new StringBuffer();
        String type = getFileTypeByURL(url);
        buffer.append(ConfigData.EBT_CARD_PATH)
                .append(File.separator)
                .append(Security.EBTMD5Encrypt(url + uniqueAdviceStr))
                .append(".")
                .append(type);
        return buffer.toString();
    }

    /**
     * Folder thumbnails sit in a "folder" subdirectory of the company profile directory, keyed by
     * folderId.
     */
    public static String getCorpFolderThumbnail(String companyId, String folderId) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getCompanyProFilePath(companyId))
                .append(File.separator)
                .append("folder")
                .append(File.separator)
                .append(Security.EBTMD5Encrypt(folderId + uniqueAdviceStr))
                .append(".")
                .append(FileUtils.getMapingFileType("png"));
        return buffer.toString();
    }

    /**
     * Keyed by url like the agent cards, but always given the png mapping whatever extension the
     * url has.
     */
    public static String getHelperFile(String url) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(ConfigData.EBT_HELPER_PATH)
                .append(File.separator)
                .append(Security.EBTMD5Encrypt(url + uniqueAdviceStr))
                .append(".")
                .append(FileUtils.getMapingFileType("png"));

        return buffer.toString();
    }
}
