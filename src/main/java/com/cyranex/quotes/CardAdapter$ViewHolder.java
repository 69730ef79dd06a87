package com.cyranex.quotes;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.velritec.sizeadjustingtextview.SizeAdjustingTextView;

/**
 * Caches one card's views and its icon drawables. Each holder builds its own drawables, so tinting
 * one card leaves the others untouched.
 */
class CardAdapter$ViewHolder
{
  TextView author;
  ImageView backButton;
  CardView card;
  ImageView copyButton;
  private Drawable copyIcon;
  View itemView;
  ViewGroup buttonsParent;
  /**
   * Holds -1 while the view sits unbound in the recycle stack.
   */
  private int position;
  private Drawable arrowLeftIcon;
  private Drawable arrowRightIcon;
  private Drawable shareIcon;
  private Drawable favActiveIcon;
  private Drawable favOutlineIcon;

  ImageView favButton;
  ImageView nextButton;
  TextView quotesCount;
  SizeAdjustingTextView quoteText;
  ImageView shareButton;
  View separator;

  CardAdapter$ViewHolder(View view) {
    itemView = view;
    card = ((CardView)view.findViewById(R.id.card_view));
    separator = view.findViewById(R.id.separator);
    quotesCount = ((TextView)view.findViewById(R.id.quotes_count));
    author = ((TextView)view.findViewById(R.id.autor));
    quoteText = ((SizeAdjustingTextView)view.findViewById(R.id.quote));
    backButton = ((ImageView)view.findViewById(R.id.back_button));
    nextButton = ((ImageView)view.findViewById(R.id.next_button));
    copyButton = ((ImageView)view.findViewById(R.id.buffer_exchange));
    shareButton = ((ImageView)view.findViewById(R.id.share_quote));
    favButton = ((ImageView)view.findViewById(R.id.fav));
    Resources resources = view.getResources();
    // Icons are wrapped so DrawableCompat tinting can be applied to them.
    arrowLeftIcon = createIcon(resources, BitmapFactory.decodeResource(resources, R.drawable.ic_action_hardware_keyboard_arrow_left));
    arrowRightIcon = createIcon(resources, BitmapFactory.decodeResource(resources, R.drawable.ic_action_hardware_keyboard_arrow_right));
    copyIcon = createIcon(resources, BitmapFactory.decodeResource(resources, R.drawable.ic_action_content_content_copy));
    shareIcon = createIcon(resources, BitmapFactory.decodeResource(resources, R.drawable.ic_action_social_share));
    favActiveIcon = createIcon(resources, BitmapFactory.decodeResource(resources, R.drawable.ic_action_action_favorite_active));
    favOutlineIcon = createIcon(resources, BitmapFactory.decodeResource(resources, R.drawable.ic_action_action_favorite_outline));
    backButton.setImageDrawable(arrowLeftIcon);
    nextButton.setImageDrawable(arrowRightIcon);
    copyButton.setImageDrawable(copyIcon);
    shareButton.setImageDrawable(shareIcon);
    // Favorite starts as the outline icon; updateFavorite swaps it for each bound quote.
    favButton.setImageDrawable(favOutlineIcon);

    buttonsParent = ((ViewGroup)view.findViewById(R.id.buttons_parent));
  }

  private Drawable createIcon(Resources resources, Bitmap bitmap)
  {
    return DrawableCompat.wrap(new BitmapDrawable(resources, bitmap));
  }

  public int getPosition()
  {
    return this.position;
  }

  public void setPosition(int position)
  {
    this.position = position;
  }

  public void setTextColors(int color)
  {
    quotesCount.setTextColor(color);
    author.setTextColor(color);
    quoteText.setTextColor(color);
    separator.setBackgroundColor(color);
  }

  /**
   * Tints all icons and button ripples with the card's color.
   */
  public void setTintColor(int color)
  {
    DrawableCompat.setTint(favActiveIcon, color);
    DrawableCompat.setTint(favOutlineIcon, color);
    DrawableCompat.setTint(arrowLeftIcon, color);
    DrawableCompat.setTint(arrowRightIcon, color);
    DrawableCompat.setTint(copyIcon, color);
    DrawableCompat.setTint(shareIcon, color);

    int i;
    // Below API 21 every child of buttonsParent must be a MaterialRippleLayout. From 21 on, every
    // child's background must be a RippleDrawable. Anything else throws ClassCastException.
    if (Build.VERSION.SDK_INT < 21)
    {
      MaterialRippleLayout rippleLayout;
      for (i = 0; i < this.buttonsParent.getChildCount(); i++)
      {
        rippleLayout = (MaterialRippleLayout)this.buttonsParent.getChildAt(i);
        rippleLayout.setRippleColor(color);
      }
    }
    else
    {
      RippleDrawable rippleDrawable;
      for (i = 0; i < this.buttonsParent.getChildCount(); i++)
      {
        // Alpha 80 of 255 is about 31% opacity. For example, 0xFF3366CC becomes 0x503366CC.
        int rippleColor = ColorUtils.setAlphaComponent(color, 80);
        ColorStateList rippleColorList = ColorStateList.valueOf(rippleColor);
        rippleDrawable = (RippleDrawable)this.buttonsParent.getChildAt(i).getBackground();
        rippleDrawable.setColor(rippleColorList);
      }
    }
  }

  public void updateFavorite(boolean isFavorite)
  {
    if (isFavorite)
      this.favButton.setImageDrawable(this.favActiveIcon);
    else
      this.favButton.setImageDrawable(this.favOutlineIcon);
  }
}
