/*
 * Wires the attachment download screen's views into the activity's fields and routes four of them
 * to its click handlers. bind creates an unbinder whose constructor does all lookups at once,
 * assigning each view to the target and keeping its own reference to every clickable view. unbind
 * may run once after that: it nulls the target's fields, detaches the click listeners through the
 * kept references and drops the target.
 */
package com.calvivik.m.customer.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

/**
 * Holds no state, so each bind call yields a separate unbinder tied to one target.
 */
public class ActivityAttachmentDoload$$ViewBinder<T extends ActivityAttachmentDoload> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new AttachmentViewUnbinder<>(target, finder, source);
  }

  protected static class AttachmentViewUnbinder<T extends ActivityAttachmentDoload>
      implements Unbinder {
    /**
     * Cleared at the end of unbind; a null value here marks the bindings as already released.
     */
    protected T target;

    /**
     * These four fields keep the views whose listeners were set, so unbind can still reach them
     * after the target's matching fields are nulled.
     */
    private View thumbClickView;

    private View cancelClickView;

    private View toDownloadClickView;

    private View toOpenClickView;

    protected AttachmentViewUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws when the id is absent from the source, and the description text
      // goes into that error message.
      view = finder.findRequiredView(source, R.id.thumb, "field 'thumb' and method 'onThumbClicked'");
      target.thumb = finder.castView(view, R.id.thumb, "field 'thumb'");
      thumbClickView = view;
      // DebouncingOnClickListener drops a click that comes right after one already handled, so a
      // quick double tap calls onThumbClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onThumbClicked();
        }
      });
      target.fileName = finder.findRequiredViewAsType(source, R.id.file_name, "field 'fileName'", TextView.class);
      target.fileSize = finder.findRequiredViewAsType(source, R.id.file_size, "field 'fileSize'", TextView.class);
      target.previewOrNot = finder.findRequiredViewAsType(source, R.id.preview_or_not, "field 'previewOrNot'", TextView.class);
      target.progressTxt = finder.findRequiredViewAsType(source, R.id.progress_txt, "field 'progressTxt'", TextView.class);
      target.progress = finder.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
      // Bound without a cast because the field is a plain View.
      target.downloadingArea = finder.findRequiredView(source, R.id.download_area, "field 'downloadingArea'");
      view = finder.findRequiredView(source, R.id.img_cancel, "field 'imgCancel' and method 'onImgCancelClicked'");
      target.imgCancel = finder.castView(view, R.id.img_cancel, "field 'imgCancel'");
      cancelClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onImgCancelClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.to_download, "field 'toDownload' and method 'onToDownloadClicked'");
      target.toDownload = finder.castView(view, R.id.to_download, "field 'toDownload'");
      toDownloadClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onToDownloadClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.to_open, "field 'toOpen' and method 'onToOpenClicked'");
      target.toOpen = finder.castView(view, R.id.to_open, "field 'toOpen'");
      toOpenClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onToOpenClicked();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind fails here instead of calling setOnClickListener on references that were
      // already dropped.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.thumb = null;
      target.fileName = null;
      target.fileSize = null;
      target.previewOrNot = null;
      target.progressTxt = null;
      target.progress = null;
      target.downloadingArea = null;
      target.imgCancel = null;
      target.toDownload = null;
      target.toOpen = null;

      // Uses the kept click views, since the target's fields for the same views were just set to
      // null.
      thumbClickView.setOnClickListener(null);
      thumbClickView = null;
      cancelClickView.setOnClickListener(null);
      cancelClickView = null;
      toDownloadClickView.setOnClickListener(null);
      toDownloadClickView = null;
      toOpenClickView.setOnClickListener(null);
      toOpenClickView = null;

      this.target = null;
    }
  }
}
