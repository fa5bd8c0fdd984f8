/*
 * Holds the views of an image upload field: a title, a card frame, two image views and an error
 * text, each found by id once in the constructor.
 */
package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.card.MaterialCardView;
import com.trainingrmoney.learners.R;

/** Data binding of layout item_field_upload_image, the image field of the billing details. */
public class ItemFieldUploadImageBinding extends LayoutBinding {
  @NonNull
  public final AppCompatTextView txtTitleUpload;

  @NonNull
  public final MaterialCardView frameUpload;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final AppCompatTextView txtError;

  /**
   * ivIcon and ivImage are separate views, so showing one does not hide the other; a missing id
   * leaves its final field null despite the annotation.
   */
  public ItemFieldUploadImageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    txtTitleUpload = root.findViewById(R.id.txt_title_upload);
    frameUpload = root.findViewById(R.id.frame_upload);
    ivIcon = root.findViewById(R.id.iv_icon);
    ivImage = root.findViewById(R.id.iv_image);
    txtError = root.findViewById(R.id.txt_error);
  }
}
