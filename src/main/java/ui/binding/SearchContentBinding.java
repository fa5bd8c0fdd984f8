/*
 * Holds references to the views of a search screen for a data-binding subclass. These include a
 * search card with its input and clear button, filter and content layouts, a results list and
 * several text views. The constructor forwards the component, root and observable-field count to
 * ViewDataBinding and keeps each view in a public final field.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

public abstract class SearchContentBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final AppCompatEditText searchInput;

  @NonNull
  public final AppCompatImageButton clearButton;

  @NonNull
  public final LinearLayoutCompat filterLayout;

  @NonNull
  public final LinearLayoutCompat contentLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView emptyText;

  @NonNull
  public final AppCompatTextView actionText;

  /**
   * The subclass must pass views in exactly this order. The last four arguments share the
   * AppCompatTextView type, so a reordered call still compiles but would wire the texts to the
   * wrong fields.
   */
  protected SearchContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView card, AppCompatEditText searchInput, AppCompatImageButton clearButton,
      LinearLayoutCompat filterLayout, LinearLayoutCompat contentLayout, RecyclerView recyclerView,
      AppCompatTextView titleText, AppCompatTextView subtitleText, AppCompatTextView emptyText,
      AppCompatTextView actionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.card = card;
    this.searchInput = searchInput;
    this.clearButton = clearButton;
    this.filterLayout = filterLayout;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.emptyText = emptyText;
    this.actionText = actionText;
  }
}
