/*
 * Callback that receives the adapter position of a tapped photo.
 */
package com.garvevik.waterdrop;

public interface PhotoClickListener {
    void onPhotoClick(int position);
}
