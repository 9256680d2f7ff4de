/*
 * Two static helpers for customer screens. The first fills an ImageView with an avatar: a bundled
 * default picked by the sex value when the URL is empty, otherwise a circle-cropped, scaled-down
 * remote image handed to the shared image loader. The second converts a stored attachment entity
 * into an EbtFile for list rows, filling in its name, type, local path and size. The conversion
 * also changes the entity itself when the entity's file type is empty.
 */
package com.calvivik.m.customer;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.calvivik.m.R;
import com.calvivik.m.icon.loader.FileKinds.FileType;
import com.calvivik.m.icon.loader.FileTypeResolver;
import com.calvivik.m.customer.constant.CustomerConstants;
import com.calvivik.m.customer.helper.AttachmentPathUtils;
import com.calvivik.m.data.bean.EbtFile;
import com.calvivik.m.data.entity.EntityCustomerAttachment;
import com.calvivik.m.utils.image.ImageLoader2;
import com.calvivik.m.utils.image.ImageRequest;

import java.io.File;

public class CustomerHelper {
    public static void showAvatar(Context context, ImageView imageView, String url, Integer sexVal) {
        if (TextUtils.isEmpty(url)) {
            // 0 selects the female avatar; null or any other value falls back to the male one
            if (sexVal == null) {
                imageView.setImageResource(R.drawable.ic_customer_default_avatar_man);
            } else if (sexVal == 0) {
                imageView.setImageResource(R.drawable.ic_customer_default_avatar_woman);
            } else {
                imageView.setImageResource(R.drawable.ic_customer_default_avatar_man);
            }
        } else {
            // While the remote image loads, the male default is shown as the placeholder whatever
            // the sex value is, and the image is requested at 0.3 of its target size.
            ImageRequest request = new ImageRequest.ImageRequestBuilder()
                    .setUrl(url)
                    .setPlaceholder(R.drawable.ic_customer_default_avatar_man)
                    .circleCrop()
                    .setSizeMultiplier(0.3f)
                    .setImageView(imageView)
                    .build();
            ImageLoader2.getInstance().display(context, request);
        }
    }

    public static EbtFile fromAttachment(EntityCustomerAttachment pAttachment) {
        final EbtFile ebtFile = new EbtFile();
        ebtFile.name = pAttachment.fileName;
        // The entity itself is changed here: an empty fileType is replaced by the OTHER value, so
        // later reads of the same entity see that value too.
        if (TextUtils.isEmpty(pAttachment.fileType)) {
            pAttachment.fileType = String.valueOf(FileType.FILE_TYPE_OTHER.getValue());
        }
        // Integer.valueOf throws NumberFormatException when fileType is not a decimal integer.
        // When the number maps to no FileType, the type is worked out from the file name instead.
        ebtFile.type = FileType.fromValue(Integer.valueOf(pAttachment.fileType));
        if (ebtFile.type == null)
            ebtFile.type = FileTypeResolver.getTypeByPath(ebtFile.name);
        // The path is resolved against the attachment cache key directory, the same way
        // AttachmentAdapter resolves it before opening a file, so both agree on where the local
        // copy lives.
        ebtFile.path = AttachmentPathUtils.resolveLocalPath(pAttachment.path, CustomerConstants.AttachmentCacheKeys.attachmentCacheKey + File.separator);
        // The content field carries the size as text, and Long.valueOf throws on anything
        // non-numeric. When it is empty the size is not set here, and the row falls back to sizing
        // the file from its path.
        if (!TextUtils.isEmpty(pAttachment.content))
            ebtFile.size = Long.valueOf(pAttachment.content);

        return ebtFile;
    }

}
