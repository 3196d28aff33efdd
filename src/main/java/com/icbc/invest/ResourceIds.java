/*
 * Holds fixed lookup tables that pair each named attribute group with an int array and with index
 * constants into it. Every int constant is a zero-based position in the array named by its prefix,
 * so CircleFlowIndicator_count = 0 selects the first value of CircleFlowIndicator. Values in each
 * array run in ascending numeric order, and the indices follow that order rather than the
 * alphabetical order of the constant names. Nothing is computed at run time; the class only
 * exposes static final data.
 */
package com.icbc.invest;

/**
 * Declared final with only static members. Inserting a value into an array means renumbering every
 * index constant at or after that position in the same group.
 */
public final class ResourceIds {

    /**
     * Sole index into the one-entry BottomType array, so its only valid value is 0.
     */
    public static final int BottomType_bottype = 0;

    /**
     * Indices into the eleven-entry CircleFlowIndicator array, covering 0 to 10 with no gaps.
     * activeRadius = 10 is the last slot, so an attribute appended after it would take 11.
     */
    public static final int CircleFlowIndicator_activeColor = 1;
    public static final int CircleFlowIndicator_activeRadius = 10;
    public static final int CircleFlowIndicator_activeType = 8;
    public static final int CircleFlowIndicator_centered = 4;
    public static final int CircleFlowIndicator_circleSeparation = 9;
    public static final int CircleFlowIndicator_count = 0;
    public static final int CircleFlowIndicator_fadeOut = 5;
    public static final int CircleFlowIndicator_inactiveColor = 2;
    public static final int CircleFlowIndicator_inactiveType = 7;
    public static final int CircleFlowIndicator_radius = 3;
    public static final int CircleFlowIndicator_spacing = 6;

    /**
     * Indices into the nine-entry CirclePageIndicator array. The two android_ names take slots 0
     * and 1 because their values are far smaller than the rest, which is why orientation = 0 comes
     * before every other name here.
     */
    public static final int CirclePageIndicator_Radius = 6;
    public static final int CirclePageIndicator_android_background = 1;
    public static final int CirclePageIndicator_android_orientation = 0;
    public static final int CirclePageIndicator_centered = 2;
    public static final int CirclePageIndicator_fillColor = 4;
    public static final int CirclePageIndicator_pageColor = 5;
    public static final int CirclePageIndicator_snap = 7;
    public static final int CirclePageIndicator_strokeColor = 8;
    public static final int CirclePageIndicator_strokeWidth = 3;

    /**
     * Indices into the seventeen-entry CustomHeader array, 0 through 16. By position they run mid
     * (0 to 3), left (4 to 8), right (9 to 13) and then menu (14 to 16), unlike the alphabetical
     * order of the declarations.
     */
    public static final int CustomHeader_leftBackgroundDrawable = 8;
    public static final int CustomHeader_leftDrawable = 7;
    public static final int CustomHeader_leftTextColor = 6;
    public static final int CustomHeader_leftTextContent = 4;
    public static final int CustomHeader_leftTextSize = 5;
    public static final int CustomHeader_menuBackgroundDrawable = 16;
    public static final int CustomHeader_menuDrawable = 15;
    public static final int CustomHeader_menuText = 14;
    public static final int CustomHeader_midBackgroundDrawable = 3;
    public static final int CustomHeader_midText = 0;
    public static final int CustomHeader_midTextColor = 1;
    public static final int CustomHeader_midTextSize = 2;
    public static final int CustomHeader_rightBackgroundDrawable = 13;
    public static final int CustomHeader_rightDrawable = 12;
    public static final int CustomHeader_rightTextColor = 10;
    public static final int CustomHeader_rightTextContent = 9;
    public static final int CustomHeader_rightTextSize = 11;

    /**
     * Indices into the fourteen-entry DZHLayout array, 0 through 13; type = 0 is the first slot
     * and headcolor = 13 is the last.
     */
    public static final int DZHLayout_backdrawable = 6;
    public static final int DZHLayout_font_size = 2;
    public static final int DZHLayout_hasstrategy = 12;
    public static final int DZHLayout_headcolor = 13;
    public static final int DZHLayout_headdrawable = 7;
    public static final int DZHLayout_headsep = 11;
    public static final int DZHLayout_leftid = 9;
    public static final int DZHLayout_rightid = 8;
    public static final int DZHLayout_scroll = 3;
    public static final int DZHLayout_selectdrawable = 4;
    public static final int DZHLayout_title = 1;
    public static final int DZHLayout_type = 0;
    public static final int DZHLayout_unseldrawable = 5;
    public static final int DZHLayout_zdhead = 10;

    /**
     * Indices into the eighteen-entry DragSortListView array, 0 to 17. collapsed_height = 0 opens
     * it and use_default_controller = 17 closes it, so a lookup with 18 or more falls outside the
     * array.
     */
    public static final int DragSortListView_dslv_click_remove_id = 16;
    public static final int DragSortListView_dslv_collapsed_height = 0;
    public static final int DragSortListView_dslv_drag_enabled = 10;
    public static final int DragSortListView_dslv_drag_handle_id = 14;
    public static final int DragSortListView_dslv_drag_scroll_start = 1;
    public static final int DragSortListView_dslv_drag_start_mode = 13;
    public static final int DragSortListView_dslv_drop_animation_duration = 9;
    public static final int DragSortListView_dslv_fling_handle_id = 15;
    public static final int DragSortListView_dslv_float_alpha = 6;
    public static final int DragSortListView_dslv_float_background_color = 3;
    public static final int DragSortListView_dslv_max_drag_scroll_speed = 2;
    public static final int DragSortListView_dslv_remove_animation_duration = 8;
    public static final int DragSortListView_dslv_remove_enabled = 12;
    public static final int DragSortListView_dslv_remove_mode = 4;
    public static final int DragSortListView_dslv_slide_shuffle_speed = 7;
    public static final int DragSortListView_dslv_sort_enabled = 11;
    public static final int DragSortListView_dslv_track_drag_sort = 5;
    public static final int DragSortListView_dslv_use_default_controller = 17;

    /**
     * Only index into the single-entry EBDPAbtNoticeTextView array.
     */
    public static final int EBDPAbtNoticeTextView_ebdpAbtNoticeShowUnderLine = 0;

    /**
     * Indices 0 to 4 into the five-entry EBDPSwitchButton array; frameDrawable takes the first
     * slot and withTextInterval the last.
     */
    public static final int EBDPSwitchButton_ebdpFrameDrawable = 0;
    public static final int EBDPSwitchButton_ebdpSliderDrawable = 3;
    public static final int EBDPSwitchButton_ebdpStateDrawable = 1;
    public static final int EBDPSwitchButton_ebdpStateMaskDrawable = 2;
    public static final int EBDPSwitchButton_ebdpWithTextInterval = 4;

    /**
     * Index 0 into the single-entry Gallery1 array.
     */
    public static final int Gallery1_android_galleryItemBackground = 0;

    /**
     * Indices into the five-entry HomeButton1 array. backcolor1 = 0 and text1 = 4 bound it, and
     * textSizeNew1 sits at 1 even though it sorts last by name.
     */
    public static final int HomeButton1_backcolor1 = 0;
    public static final int HomeButton1_big1 = 2;
    public static final int HomeButton1_home1 = 3;
    public static final int HomeButton1_text1 = 4;
    public static final int HomeButton1_textSizeNew1 = 1;

    /**
     * Index 0 into the one-entry HomeIndex array.
     */
    public static final int HomeIndex_indexType = 0;

    /**
     * Indices into the seven-entry LinePageIndicator array. centered = 1 here, while the same
     * value sits at index 4 in CircleFlowIndicator and index 2 in CirclePageIndicator, so an index
     * from one group must not be used with another group's array.
     */
    public static final int LinePageIndicator_android_background = 0;
    public static final int LinePageIndicator_centered = 1;
    public static final int LinePageIndicator_gapWidth = 6;
    public static final int LinePageIndicator_lineWidth = 5;
    public static final int LinePageIndicator_selectedColor = 2;
    public static final int LinePageIndicator_strokeWidth = 3;
    public static final int LinePageIndicator_unselectedColor = 4;

    /**
     * Indices into List, whose two entries are appTop = 0 and appBottom = 1.
     */
    public static final int List_appBottom = 1;
    public static final int List_appTop = 0;

    /**
     * Index 0 into the one-entry LockPatternView array.
     */
    public static final int LockPatternView_aspect = 0;

    /**
     * Indices 0 to 5 into the six-entry MatchIndicator array; the two padding names hold 0 and 1,
     * ahead of filled_color at 2.
     */
    public static final int MatchIndicator_filled_color = 2;
    public static final int MatchIndicator_show_type = 5;
    public static final int MatchIndicator_triangle_edge_length = 3;
    public static final int MatchIndicator_txt_padding_horizontal = 0;
    public static final int MatchIndicator_txt_padding_vertical = 1;
    public static final int MatchIndicator_txt_size = 4;

    /**
     * Indexes MenuButtonGroup, not MenuButton, even though it sits among the MenuButton constants.
     * That array has one entry, so divider is 0.
     */
    public static final int MenuButtonGroup_divider = 0;
    /**
     * Indices into the ten-entry MenuButton array, 0 through 9. The selected, normal and pressed
     * backgrounds take 0 to 2, the drawables 3 to 5 and the text colors 6 to 8, with secondMenu at
     * 9.
     */
    public static final int MenuButton_normalBackground = 1;
    public static final int MenuButton_normalDrawable = 3;
    public static final int MenuButton_normalTextColor = 7;
    public static final int MenuButton_pressedBackground = 2;
    public static final int MenuButton_pressedDrawable = 5;
    public static final int MenuButton_pressedTextColor = 8;
    public static final int MenuButton_secondMenu = 9;
    public static final int MenuButton_selectedBackground = 0;
    public static final int MenuButton_selectedDrawable = 4;
    public static final int MenuButton_selectedTextColor = 6;

    /**
     * Indices 0 to 6 into the seven-entry MultiDirectionSlidingDrawer array, starting with
     * slidedirection and ending with animateOnClick.
     */
    public static final int MultiDirectionSlidingDrawer_allowSingleTap = 5;
    public static final int MultiDirectionSlidingDrawer_animateOnClick = 6;
    public static final int MultiDirectionSlidingDrawer_bottomOffset = 3;
    public static final int MultiDirectionSlidingDrawer_content = 2;
    public static final int MultiDirectionSlidingDrawer_handle = 1;
    public static final int MultiDirectionSlidingDrawer_slidedirection = 0;
    public static final int MultiDirectionSlidingDrawer_topOffset = 4;

    /**
     * Index 0 into the one-entry RotateDegree array.
     */
    public static final int RotateDegree_degree = 0;

    /**
     * Indices into the nine-entry ScrollButton array. The left and right texts take 0 and 1, then
     * front comes before back for colors (2, 3), sizes (4, 5) and drawables (6, 7), and
     * initSidePosition is 8.
     */
    public static final int ScrollButton_backDrawable = 7;
    public static final int ScrollButton_backTextColor = 3;
    public static final int ScrollButton_backTextSize = 5;
    public static final int ScrollButton_frontDrawable = 6;
    public static final int ScrollButton_frontTextColor = 2;
    public static final int ScrollButton_frontTextSize = 4;
    public static final int ScrollButton_initSidePosition = 8;
    public static final int ScrollButton_leftText = 0;
    public static final int ScrollButton_rightText = 1;

    /**
     * Indices into the twelve-entry SlidingTab array, 0 through 11; indicatorColor = 0 is first
     * and textSize = 11 is last.
     */
    public static final int SlidingTab_pstsDividerColor = 2;
    public static final int SlidingTab_pstsDividerPadding = 5;
    public static final int SlidingTab_pstsIndicatorColor = 0;
    public static final int SlidingTab_pstsIndicatorHeight = 3;
    public static final int SlidingTab_pstsScrollOffset = 7;
    public static final int SlidingTab_pstsShouldExpand = 9;
    public static final int SlidingTab_pstsTabBackground = 8;
    public static final int SlidingTab_pstsTabPaddingLeftRight = 6;
    public static final int SlidingTab_pstsTextAllCaps = 10;
    public static final int SlidingTab_pstsTextSize = 11;
    public static final int SlidingTab_pstsUnderlineColor = 1;
    public static final int SlidingTab_pstsUnderlineHeight = 4;

    /**
     * Indices 0 to 6 into the seven-entry SlidingUpPanelLayout array, beginning with panelHeight
     * and ending with overlay.
     */
    public static final int SlidingUpPanelLayout_dragView = 5;
    public static final int SlidingUpPanelLayout_fadeColor = 3;
    public static final int SlidingUpPanelLayout_flingVelocity = 4;
    public static final int SlidingUpPanelLayout_overlay = 6;
    public static final int SlidingUpPanelLayout_panelHeight = 0;
    public static final int SlidingUpPanelLayout_paralaxOffset = 2;
    public static final int SlidingUpPanelLayout_shadowHeight = 1;

    /**
     * Indices into the five-entry SwipeBackLayout array. edge_size = 0 comes before edge_flag = 1,
     * then the left, right and bottom shadows take 2, 3 and 4.
     */
    public static final int SwipeBackLayout_edge_flag = 1;
    public static final int SwipeBackLayout_edge_size = 0;
    public static final int SwipeBackLayout_shadow_bottom = 4;
    public static final int SwipeBackLayout_shadow_left = 2;
    public static final int SwipeBackLayout_shadow_right = 3;

    /**
     * Index 0 into the one-entry SwitchButton array.
     */
    public static final int SwitchButton_bottomSrc = 0;

    /**
     * Indices into the fifteen-entry TitlePageIndicator array, 0 through 14. The three android_
     * names take 0 to 2 because their values are the three smallest. selectedColor = 3 points at
     * the same value that LinePageIndicator holds at 2 and UnderlinePageIndicator holds at 1.
     */
    public static final int TitlePageIndicator_android_background = 2;
    public static final int TitlePageIndicator_android_textColor = 1;
    public static final int TitlePageIndicator_android_textSize = 0;
    public static final int TitlePageIndicator_clipPadding = 4;
    public static final int TitlePageIndicator_footerColor = 5;
    public static final int TitlePageIndicator_footerIndicatorHeight = 8;
    public static final int TitlePageIndicator_footerIndicatorStyle = 7;
    public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 9;
    public static final int TitlePageIndicator_footerLineHeight = 6;
    public static final int TitlePageIndicator_footerPadding = 10;
    public static final int TitlePageIndicator_linePosition = 11;
    public static final int TitlePageIndicator_selectedBold = 12;
    public static final int TitlePageIndicator_selectedColor = 3;
    public static final int TitlePageIndicator_titlePadding = 13;
    public static final int TitlePageIndicator_topPadding = 14;

    /**
     * Indices into the five-entry UnderlinePageIndicator array; the value behind
     * android_background = 0 is the same one found at LinePageIndicator 0 and View 12.
     */
    public static final int UnderlinePageIndicator_android_background = 0;
    public static final int UnderlinePageIndicator_fadeDelay = 3;
    public static final int UnderlinePageIndicator_fadeLength = 4;
    public static final int UnderlinePageIndicator_fades = 2;
    public static final int UnderlinePageIndicator_selectedColor = 1;

    /**
     * Index 0 into the one-entry ViewFlow array.
     */
    public static final int ViewFlow_sidebuffer = 0;

    /**
     * Indices 0 to 5 into ViewPagerIndicator; Title style takes 3 and Tab style takes 4, the
     * reverse of their name order.
     */
    public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
    public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
    public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
    public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
    public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
    public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;

    /**
     * Indices into the forty-five-entry View array, 0 through 44; scrollbarSize = 0 is first and
     * fadeScrollbars = 44 is last. An insertion at position k shifts every constant from k upward,
     * so with this many slots one edit moves many attributes at once.
     */
    public static final int View_android_background = 12;
    public static final int View_android_clickable = 29;
    public static final int View_android_contentDescription = 41;
    public static final int View_android_drawingCacheQuality = 32;
    public static final int View_android_duplicateParentState = 33;
    public static final int View_android_fadeScrollbars = 44;
    public static final int View_android_fadingEdge = 23;
    public static final int View_android_fadingEdgeLength = 24;
    public static final int View_android_fitsSystemWindows = 21;
    public static final int View_android_focusable = 18;
    public static final int View_android_focusableInTouchMode = 19;
    public static final int View_android_hapticFeedbackEnabled = 39;
    public static final int View_android_id = 8;
    public static final int View_android_isScrollContainer = 38;
    public static final int View_android_keepScreenOn = 37;
    public static final int View_android_longClickable = 30;
    public static final int View_android_minHeight = 35;
    public static final int View_android_minWidth = 34;
    public static final int View_android_nextFocusDown = 28;
    public static final int View_android_nextFocusLeft = 25;
    public static final int View_android_nextFocusRight = 26;
    public static final int View_android_nextFocusUp = 27;
    public static final int View_android_onClick = 40;
    public static final int View_android_padding = 13;
    public static final int View_android_paddingBottom = 17;
    public static final int View_android_paddingLeft = 14;
    public static final int View_android_paddingRight = 16;
    public static final int View_android_paddingTop = 15;
    public static final int View_android_saveEnabled = 31;
    public static final int View_android_scrollX = 10;
    public static final int View_android_scrollY = 11;
    public static final int View_android_scrollbarAlwaysDrawHorizontalTrack = 5;
    public static final int View_android_scrollbarAlwaysDrawVerticalTrack = 6;
    public static final int View_android_scrollbarDefaultDelayBeforeFade = 43;
    public static final int View_android_scrollbarFadeDuration = 42;
    public static final int View_android_scrollbarSize = 0;
    public static final int View_android_scrollbarStyle = 7;
    public static final int View_android_scrollbarThumbHorizontal = 1;
    public static final int View_android_scrollbarThumbVertical = 2;
    public static final int View_android_scrollbarTrackHorizontal = 3;
    public static final int View_android_scrollbarTrackVertical = 4;
    public static final int View_android_scrollbars = 22;
    public static final int View_android_soundEffectsEnabled = 36;
    public static final int View_android_tag = 9;
    public static final int View_android_visibility = 20;

    /**
     * Indices 0 to 2 into the three-entry gifView array, ordered src, delay, stop rather than by
     * name.
     */
    public static final int gifView_delay = 1;
    public static final int gifView_src = 0;
    public static final int gifView_stop = 2;

    /**
     * Index 0 into the one-entry lotteryFoot array.
     */
    public static final int lotteryFoot_footType = 0;

    /**
     * Indices 0 to 3 into the four-entry tablelayoutview array, with backgrounddrawable first and
     * headerSeparate last.
     */
    public static final int tablelayoutview_backgrounddrawable = 0;
    public static final int tablelayoutview_headerRDrawableId = 2;
    public static final int tablelayoutview_headerSeparate = 3;
    public static final int tablelayoutview_headerdrawable = 1;

    /**
     * Indices 0 to 3 into verticaltextview; direction = 3 is the last slot even though it sorts
     * first by name.
     */
    public static final int verticaltextview_direction = 3;
    public static final int verticaltextview_vertext = 0;
    public static final int verticaltextview_vertextColor = 1;
    public static final int verticaltextview_vertextSize = 2;

    /**
     * One-value array read through BottomType_bottype.
     */
    public static final int[] BottomType = new int[] {
        0x7f010075
    };

    /**
     * Eleven ascending values read by the CircleFlowIndicator_ indices. The fifth value (index 4,
     * centered) reappears in two other page indicator arrays.
     */
    public static final int[] CircleFlowIndicator = new int[] {
        0x7f010047,
        0x7f010048,
        0x7f010049,
        0x7f01004a,
        0x7f01004b,
        0x7f01004c,
        0x7f01004d,
        0x7f01004e,
        0x7f01004f,
        0x7f010050,
        0x7f010051
    };

    /**
     * Nine values. The one at index 3 (strokeWidth) is also at index 3 of LinePageIndicator, where
     * it is likewise named strokeWidth.
     */
    public static final int[] CirclePageIndicator = new int[] {
        0x10100c4,
        0x10100d4,
        0x7f01004b,
        0x7f0100bb,
        0x7f0100bd,
        0x7f0100be,
        0x7f0100bf,
        0x7f0100c0,
        0x7f0100c1
    };

    /**
     * Seventeen consecutive values with no gaps, one for each CustomHeader index.
     */
    public static final int[] CustomHeader = new int[] {
        0x7f010059,
        0x7f01005a,
        0x7f01005b,
        0x7f01005c,
        0x7f01005d,
        0x7f01005e,
        0x7f01005f,
        0x7f010060,
        0x7f010061,
        0x7f010062,
        0x7f010063,
        0x7f010064,
        0x7f010065,
        0x7f010066,
        0x7f010067,
        0x7f010068,
        0x7f010069
    };

    /**
     * Fourteen consecutive values matching DZHLayout indices 0 to 13.
     */
    public static final int[] DZHLayout = new int[] {
        0x7f010031,
        0x7f010032,
        0x7f010033,
        0x7f010034,
        0x7f010035,
        0x7f010036,
        0x7f010037,
        0x7f010038,
        0x7f010039,
        0x7f01003a,
        0x7f01003b,
        0x7f01003c,
        0x7f01003d,
        0x7f01003e
    };

    /**
     * Eighteen consecutive values that DragSortListView indices 0 to 17 read from.
     */
    public static final int[] DragSortListView = new int[] {
        0x7f0100a1,
        0x7f0100a2,
        0x7f0100a3,
        0x7f0100a4,
        0x7f0100a5,
        0x7f0100a6,
        0x7f0100a7,
        0x7f0100a8,
        0x7f0100a9,
        0x7f0100aa,
        0x7f0100ab,
        0x7f0100ac,
        0x7f0100ad,
        0x7f0100ae,
        0x7f0100af,
        0x7f0100b0,
        0x7f0100b1,
        0x7f0100b2
    };

    /**
     * Single value read through EBDPAbtNoticeTextView_ebdpAbtNoticeShowUnderLine.
     */
    public static final int[] EBDPAbtNoticeTextView = new int[] {
        0x7f010021
    };

    /**
     * Five consecutive values for the EBDPSwitchButton indices.
     */
    public static final int[] EBDPSwitchButton = new int[] {
        0x7f01001c,
        0x7f01001d,
        0x7f01001e,
        0x7f01001f,
        0x7f010020
    };

    /**
     * Single value for Gallery1_android_galleryItemBackground.
     */
    public static final int[] Gallery1 = new int[] {
        0x101004c
    };

    /**
     * Five consecutive values for HomeButton1 indices 0 to 4.
     */
    public static final int[] HomeButton1 = new int[] {
        0x7f010000,
        0x7f010001,
        0x7f010002,
        0x7f010003,
        0x7f010004
    };

    /**
     * Single value for HomeIndex_indexType.
     */
    public static final int[] HomeIndex = new int[] {
        0x7f010054
    };

    /**
     * Seven values. Unlike the consecutive runs elsewhere, this array skips values and mixes in
     * some that also appear in the circle, title and underline indicator arrays.
     */
    public static final int[] LinePageIndicator = new int[] {
        0x10100d4,
        0x7f01004b,
        0x7f0100ba,
        0x7f0100bb,
        0x7f0100bc,
        0x7f0100c2,
        0x7f0100c3
    };

    /**
     * Two values for List_appTop and List_appBottom.
     */
    public static final int[] List = new int[] {
        0x7f010052,
        0x7f010053
    };

    /**
     * Single value for LockPatternView_aspect.
     */
    public static final int[] LockPatternView = new int[] {
        0x7f010074
    };

    /**
     * Six consecutive values for MatchIndicator indices 0 to 5.
     */
    public static final int[] MatchIndicator = new int[] {
        0x7f01006e,
        0x7f01006f,
        0x7f010070,
        0x7f010071,
        0x7f010072,
        0x7f010073
    };

    /**
     * Ten consecutive values for MenuButton; the MenuButtonGroup value comes directly after the
     * last of them.
     */
    public static final int[] MenuButton = new int[] {
        0x7f01008a,
        0x7f01008b,
        0x7f01008c,
        0x7f01008d,
        0x7f01008e,
        0x7f01008f,
        0x7f010090,
        0x7f010091,
        0x7f010092,
        0x7f010093
    };

    /**
     * Single value read through MenuButtonGroup_divider.
     */
    public static final int[] MenuButtonGroup = new int[] {
        0x7f010094
    };

    /**
     * Seven consecutive values for MultiDirectionSlidingDrawer indices 0 to 6.
     */
    public static final int[] MultiDirectionSlidingDrawer = new int[] {
        0x7f01007b,
        0x7f01007c,
        0x7f01007d,
        0x7f01007e,
        0x7f01007f,
        0x7f010080,
        0x7f010081
    };

    /**
     * Single value for RotateDegree_degree.
     */
    public static final int[] RotateDegree = new int[] {
        0x7f010076
    };

    /**
     * Nine consecutive values for ScrollButton indices 0 to 8.
     */
    public static final int[] ScrollButton = new int[] {
        0x7f010028,
        0x7f010029,
        0x7f01002a,
        0x7f01002b,
        0x7f01002c,
        0x7f01002d,
        0x7f01002e,
        0x7f01002f,
        0x7f010030
    };

    /**
     * Twelve consecutive values for SlidingTab indices 0 to 11.
     */
    public static final int[] SlidingTab = new int[] {
        0x7f010095,
        0x7f010096,
        0x7f010097,
        0x7f010098,
        0x7f010099,
        0x7f01009a,
        0x7f01009b,
        0x7f01009c,
        0x7f01009d,
        0x7f01009e,
        0x7f01009f,
        0x7f0100a0
    };

    /**
     * Seven consecutive values for SlidingUpPanelLayout indices 0 to 6.
     */
    public static final int[] SlidingUpPanelLayout = new int[] {
        0x7f010082,
        0x7f010083,
        0x7f010084,
        0x7f010085,
        0x7f010086,
        0x7f010087,
        0x7f010088
    };

    /**
     * Five consecutive values for SwipeBackLayout indices 0 to 4.
     */
    public static final int[] SwipeBackLayout = new int[] {
        0x7f010022,
        0x7f010023,
        0x7f010024,
        0x7f010025,
        0x7f010026
    };

    /**
     * Single value for SwitchButton_bottomSrc.
     */
    public static final int[] SwitchButton = new int[] {
        0x7f010089
    };

    /**
     * Fifteen values: three far below the rest come first, then the run jumps between index 3 and
     * index 4 before continuing consecutively to the end.
     */
    public static final int[] TitlePageIndicator = new int[] {
        0x1010095,
        0x1010098,
        0x10100d4,
        0x7f0100ba,
        0x7f0100c4,
        0x7f0100c5,
        0x7f0100c6,
        0x7f0100c7,
        0x7f0100c8,
        0x7f0100c9,
        0x7f0100ca,
        0x7f0100cb,
        0x7f0100cc,
        0x7f0100cd,
        0x7f0100ce
    };

    /**
     * Five values. The first two are shared with other indicator arrays, and the last three are
     * consecutive and appear nowhere else in this class.
     */
    public static final int[] UnderlinePageIndicator = new int[] {
        0x10100d4,
        0x7f0100ba,
        0x7f0100cf,
        0x7f0100d0,
        0x7f0100d1
    };

    /**
     * Forty-five ascending values, the longest array here; each View_ index from 0 to 44 selects
     * one of them.
     */
    public static final int[] View = new int[] {
        0x1010063,
        0x1010064,
        0x1010065,
        0x1010066,
        0x1010067,
        0x1010068,
        0x1010069,
        0x101007f,
        0x10100d0,
        0x10100d1,
        0x10100d2,
        0x10100d3,
        0x10100d4,
        0x10100d5,
        0x10100d6,
        0x10100d7,
        0x10100d8,
        0x10100d9,
        0x10100da,
        0x10100db,
        0x10100dc,
        0x10100dd,
        0x10100de,
        0x10100df,
        0x10100e0,
        0x10100e1,
        0x10100e2,
        0x10100e3,
        0x10100e4,
        0x10100e5,
        0x10100e6,
        0x10100e7,
        0x10100e8,
        0x10100e9,
        0x101013f,
        0x1010140,
        0x1010215,
        0x1010216,
        0x101024e,
        0x101025e,
        0x101026f,
        0x1010273,
        0x10102a8,
        0x10102a9,
        0x10102aa
    };

    /**
     * Single value for ViewFlow_sidebuffer.
     */
    public static final int[] ViewFlow = new int[] {
        0x7f010046
    };

    /**
     * Six consecutive values for ViewPagerIndicator indices 0 to 5.
     */
    public static final int[] ViewPagerIndicator = new int[] {
        0x7f0100b3,
        0x7f0100b4,
        0x7f0100b5,
        0x7f0100b6,
        0x7f0100b7,
        0x7f0100b8
    };

    /**
     * Three consecutive values for gifView indices 0 to 2.
     */
    public static final int[] gifView = new int[] {
        0x7f01006a,
        0x7f01006b,
        0x7f01006c
    };

    /**
     * Single value for lotteryFoot_footType.
     */
    public static final int[] lotteryFoot = new int[] {
        0x7f01006d
    };

    /**
     * Four consecutive values for tablelayoutview indices 0 to 3.
     */
    public static final int[] tablelayoutview = new int[] {
        0x7f01003f,
        0x7f010040,
        0x7f010041,
        0x7f010042
    };

    /**
     * Four consecutive values for verticaltextview indices 0 to 3, the last array in the class.
     */
    public static final int[] verticaltextview = new int[] {
        0x7f010077,
        0x7f010078,
        0x7f010079,
        0x7f01007a
    };
}
