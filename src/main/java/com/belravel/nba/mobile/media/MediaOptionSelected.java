package com.belravel.nba.mobile.media;

import com.belravel.nba.mobile.media.data.MediaMultiSelectOption;

/** Told which option of a media option list was tapped. */
public interface MediaOptionSelected {
    void optionSelected(MediaMultiSelectOption option);
}
