/*
 * Keeps an attachment list in which each entry's option field marks it as existing (0), newly
 * added (1) or deleted locally (-1). Adding a path appends a new option-1 entry. Removing either
 * drops a new entry outright or flags an existing one as -1, so countValid, which skips -1 and
 * null entries, limits the list to five live attachments. Removal also sets the shared static
 * hasChanged flag, which callers read after removeAtIndex or removeAttachment returns.
 */
package com.calvivik.m.customer.helper;

import android.text.TextUtils;

import com.calvivik.m.customer.entity.Attachment;
import com.calvivik.m.utils.file.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class AttachmentUtil {
    /**
     * option取值:
     * 0: 原有附件
     * 1: 新增文件
     * -1: 本地删除
     * 记录最近一次删除操作是否改动了列表
     */
    public static boolean hasChanged;

    /**
     * 统计有效的附件数量，看是否能够继续添加
     */

    public static boolean canAddAttachment(List<Attachment> attachments){
        // Example: four entries with options 0, 1, -1 and 1 give a valid count of 3, so another
        // may be added. Five live entries block it.
        return countValid(attachments) < 5;
    }
    public static int countValid(List<Attachment> attachments) {
        if (attachments != null && attachments.size() != 0) {
            int count = 0;
            for (Attachment attachment: attachments) {
                if (attachment != null && attachment.option > -1) {
                    count ++ ;
                }
            }
            return count;
        }

        return 0;
    }

    /**
     * 添加附件的自动处理模块
     */
    public static List<Attachment> addAttachmentPath(List<Attachment> attachments, String filePath) {

        if (filePath == null || "".equals(filePath)) {
            return attachments;
        }

        //如果集合为空
        if (attachments == null || (attachments != null && attachments.size() == 0)) {
            // An empty input list is replaced rather than filled, so the caller must keep the
            // returned list.
            attachments = new ArrayList<>();
        }

        Attachment attachment = new Attachment();
        attachment.setName(FileUtils.getFileName(filePath));
        attachment.setPath(filePath);
        attachment.option = 1;
        attachments.add(attachment);
        return attachments;

    }

    /**
     * 删除附属文件的自动处理模块
     */
    public static List<Attachment> removeAtIndex(List<Attachment> attachments, int index) {

        // hasChanged is reset first, so a null list, an empty list, an out-of-range index or an
        // entry already at -1 all leave it false.
        hasChanged = false;

        if (attachments == null) {
            return null;
        }

        if (attachments.size() == 0) {
            return attachments;
        }

        if (index < 0 || index > attachments.size() - 1) {
            return attachments;
        }

        int operation = attachments.get(index).option;

        // An existing attachment stays in the list, marked -1, while one added in this session
        // (option 1) is taken out of the list.
        if (operation == 0) {
            attachments.get(index).option = -1;
            hasChanged = true;
        }

        if (operation == 1) {
            attachments.remove(index);
            hasChanged = true;
        }

        return attachments;

    }

    //删除单件
    public static List<Attachment> removeAttachment(List<Attachment> attachments,
                                                    Attachment attachment) {

        int index = indexOfAttachment(attachments, attachment);
        return removeAtIndex(attachments, index);

    }

    //获取attachment在列表的位置
    private static int indexOfAttachment(List<Attachment> attachments,
                                         Attachment attachment) {

        if (attachment == null) {
            return -1;
        }

        if (attachments == null || (attachments != null && attachments.size() == 0)) {
            return  -1;
        }

        for (int i = 0; i < attachments.size(); i++) {
            // Entries without an id are matched by path and the others by id; the first match
            // wins.
            if (TextUtils.isEmpty(attachments.get(i).getId())) {
                if (attachments.get(i).getPath().equals(attachment.getPath())) {
                    return i;
                }
            } else {
                if (attachments.get(i).getId().equals(attachment.getId())) {
                    return i;
                }
            }

        }

        return -1;

    }


}
