package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

/** Stand-in for Google Play services tasks: called when a task fails. */
public interface OnFailureListener {
    void onFailure(@NonNull Exception e);
}
