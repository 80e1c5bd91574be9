/*
 * Binds the views of MainFragment's layout to its fields and later releases them. inject looks up
 * each of 44 view ids in the given source through ButterKnife's Finder, casts each result to the
 * type of the matching field on the target, and stores it there. reset sets the same 44 fields
 * back to null. The lookups run one after another in a fixed order and share one local, so a
 * failure partway leaves the earlier fields set and the later ones untouched. inject needs the
 * layout to be in place already, and reset belongs after those views are no longer used.
 */
package com.ixviren.ixviren.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ixviren.ixviren.R;

/**
 * The type bound lets inject and reset write the fragment's fields directly, so each field must be
 * visible from this package and keep the name used here.
 */
public class MainFragment$$ViewInjector<T extends com.ixviren.ixviren.view.fragment.MainFragment> implements ButterKnife.Injector<T> {
  /**
   * Each pair of calls first fetches the view by id from source; findRequiredView throws
   * IllegalStateException when the view is absent. castView then converts the view to the field's
   * declared type and also throws IllegalStateException when the view is of another class. The
   * quoted field name appears only in those error messages.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup; it only holds the view between the find and the cast.
    View view;
    // First lookup: if combined_chart_week is missing from source, inject stops here with no field
    // set, and the id is passed again to castView so a type mismatch can name it.
    view = finder.findRequiredView(source, R.id.combined_chart_week, "field 'mMainChart'");
    target.mMainChart = finder.castView(view, R.id.combined_chart_week, "field 'mMainChart'");
    view = finder.findRequiredView(source, R.id.combined_chart_now, "field 'mChartNow'");
    target.mChartNow = finder.castView(view, R.id.combined_chart_now, "field 'mChartNow'");
    view = finder.findRequiredView(source, R.id.spinner, "field 'mSpinner'");
    target.mSpinner = finder.castView(view, R.id.spinner, "field 'mSpinner'");
    // The same find-then-cast pattern repeats for the button ids; a missing button_day, for
    // example, leaves mMainChart, mChartNow and mSpinner assigned but nothing after them.
    view = finder.findRequiredView(source, R.id.button_day, "field 'mButtonDay'");
    target.mButtonDay = finder.castView(view, R.id.button_day, "field 'mButtonDay'");
    view = finder.findRequiredView(source, R.id.button_week, "field 'mButtonWeek'");
    target.mButtonWeek = finder.castView(view, R.id.button_week, "field 'mButtonWeek'");
    view = finder.findRequiredView(source, R.id.button_month, "field 'mButtonMonth'");
    target.mButtonMonth = finder.castView(view, R.id.button_month, "field 'mButtonMonth'");
    view = finder.findRequiredView(source, R.id.button_last_30_days, "field 'mButtonLastThirtyDays'");
    target.mButtonLastThirtyDays = finder.castView(view, R.id.button_last_30_days, "field 'mButtonLastThirtyDays'");
    view = finder.findRequiredView(source, R.id.button_yesterday, "field 'mButtonYesterday'");
    target.mButtonYesterday = finder.castView(view, R.id.button_yesterday, "field 'mButtonYesterday'");
    view = finder.findRequiredView(source, R.id.button_last_week, "field 'mButtonLastWeek'");
    target.mButtonLastWeek = finder.castView(view, R.id.button_last_week, "field 'mButtonLastWeek'");
    // Text and unit views: castView is generic in its return type, so the target field's declared
    // class alone decides what the view is checked against.
    view = finder.findRequiredView(source, R.id.past24hoursValue, "field 'mPast24HoursText'");
    target.mPast24HoursText = finder.castView(view, R.id.past24hoursValue, "field 'mPast24HoursText'");
    view = finder.findRequiredView(source, R.id.past7daysValue, "field 'mPast7DaysText'");
    target.mPast7DaysText = finder.castView(view, R.id.past7daysValue, "field 'mPast7DaysText'");
    view = finder.findRequiredView(source, R.id.past4weeksValue, "field 'mPast4WeeksText'");
    target.mPast4WeeksText = finder.castView(view, R.id.past4weeksValue, "field 'mPast4WeeksText'");
    view = finder.findRequiredView(source, R.id.past4weeksValueUnits, "field 'mPast4WeeksUnits'");
    target.mPast4WeeksUnits = finder.castView(view, R.id.past4weeksValueUnits, "field 'mPast4WeeksUnits'");
    // Container views are bound like any other view; a field declared with a narrower class than
    // the view in the layout fails at the cast rather than at the find.
    view = finder.findRequiredView(source, R.id.combined_chart_now_layout, "field 'combinedChartNowLayout'");
    target.combinedChartNowLayout = finder.castView(view, R.id.combined_chart_now_layout, "field 'combinedChartNowLayout'");
    view = finder.findRequiredView(source, R.id.power_now_layout, "field 'powerNowLayout'");
    target.powerNowLayout = finder.castView(view, R.id.power_now_layout, "field 'powerNowLayout'");
    view = finder.findRequiredView(source, R.id.power_week_layout, "field 'powerWeekLayout'");
    target.powerWeekLayout = finder.castView(view, R.id.power_week_layout, "field 'powerWeekLayout'");
    view = finder.findRequiredView(source, R.id.value_watts_week, "field 'valueWattsText'");
    target.valueWattsText = finder.castView(view, R.id.value_watts_week, "field 'valueWattsText'");
    view = finder.findRequiredView(source, R.id.units_watts_week, "field 'unitsWattsText'");
    target.unitsWattsText = finder.castView(view, R.id.units_watts_week, "field 'unitsWattsText'");
    view = finder.findRequiredView(source, R.id.value_money_week, "field 'valueMoneyText'");
    target.valueMoneyText = finder.castView(view, R.id.value_money_week, "field 'valueMoneyText'");
    view = finder.findRequiredView(source, R.id.units_money_week, "field 'unitsMoneyText'");
    target.unitsMoneyText = finder.castView(view, R.id.units_money_week, "field 'unitsMoneyText'");
    // Each id is used by exactly one field, so binding order only matters for which fields are
    // already set when an exception stops inject.
    view = finder.findRequiredView(source, R.id.switch_layout, "field 'mSwitchLayout'");
    target.mSwitchLayout = finder.castView(view, R.id.switch_layout, "field 'mSwitchLayout'");
    view = finder.findRequiredView(source, R.id.switch_text, "field 'mSwitchText'");
    target.mSwitchText = finder.castView(view, R.id.switch_text, "field 'mSwitchText'");
    view = finder.findRequiredView(source, R.id.switch_money_consumption, "field 'mSwitchMoneyConsumption'");
    target.mSwitchMoneyConsumption = finder.castView(view, R.id.switch_money_consumption, "field 'mSwitchMoneyConsumption'");
    view = finder.findRequiredView(source, R.id.statistics_layout, "field 'mStatisticsLayout'");
    target.mStatisticsLayout = finder.castView(view, R.id.statistics_layout, "field 'mStatisticsLayout'");
    view = finder.findRequiredView(source, R.id.minValue, "field 'mMinValueText'");
    target.mMinValueText = finder.castView(view, R.id.minValue, "field 'mMinValueText'");
    view = finder.findRequiredView(source, R.id.minValueUnits, "field 'mMinValueUnits'");
    target.mMinValueUnits = finder.castView(view, R.id.minValueUnits, "field 'mMinValueUnits'");
    view = finder.findRequiredView(source, R.id.maxValue, "field 'mMaxValueText'");
    target.mMaxValueText = finder.castView(view, R.id.maxValue, "field 'mMaxValueText'");
    view = finder.findRequiredView(source, R.id.maxValueUnits, "field 'mMaxValueUnits'");
    target.mMaxValueUnits = finder.castView(view, R.id.maxValueUnits, "field 'mMaxValueUnits'");
    view = finder.findRequiredView(source, R.id.averageValue, "field 'mAverageValueText'");
    target.mAverageValueText = finder.castView(view, R.id.averageValue, "field 'mAverageValueText'");
    view = finder.findRequiredView(source, R.id.averageValueUnits, "field 'mAverageValueUnits'");
    target.mAverageValueUnits = finder.castView(view, R.id.averageValueUnits, "field 'mAverageValueUnits'");
    view = finder.findRequiredView(source, R.id.consumption_money_layout, "field 'mConsumptionMoneyLayout'");
    target.mConsumptionMoneyLayout = finder.castView(view, R.id.consumption_money_layout, "field 'mConsumptionMoneyLayout'");
    // The id comsumotion_title_week is used as declared in R; renaming it in the layout without
    // updating both calls here stops the lookup.
    view = finder.findRequiredView(source, R.id.comsumotion_title_week, "field 'mWeekListviewTitle'");
    target.mWeekListviewTitle = finder.castView(view, R.id.comsumotion_title_week, "field 'mWeekListviewTitle'");
    view = finder.findRequiredView(source, R.id.week_listview_layout, "field 'mWeekListviewLayout'");
    target.mWeekListviewLayout = finder.castView(view, R.id.week_listview_layout, "field 'mWeekListviewLayout'");
    view = finder.findRequiredView(source, R.id.week_listview_left_layout, "field 'mWeekListviewLeftLayout'");
    target.mWeekListviewLeftLayout = finder.castView(view, R.id.week_listview_left_layout, "field 'mWeekListviewLeftLayout'");
    view = finder.findRequiredView(source, R.id.week_listview_middle_layout, "field 'mWeekListviewMiddleLayout'");
    target.mWeekListviewMiddleLayout = finder.castView(view, R.id.week_listview_middle_layout, "field 'mWeekListviewMiddleLayout'");
    view = finder.findRequiredView(source, R.id.week_listview_right_layout, "field 'mWeekListviewRightLayout'");
    target.mWeekListviewRightLayout = finder.castView(view, R.id.week_listview_right_layout, "field 'mWeekListviewRightLayout'");
    // The celsia and water ids follow; like every other field here they are required, so a layout
    // lacking them cannot be bound by inject.
    view = finder.findRequiredView(source, R.id.comsumotion_title_celsia_week, "field 'mWeekListviewCelsiaTitle'");
    target.mWeekListviewCelsiaTitle = finder.castView(view, R.id.comsumotion_title_celsia_week, "field 'mWeekListviewCelsiaTitle'");
    view = finder.findRequiredView(source, R.id.comsumotion_title_water_week, "field 'mWeekListviewWaterTitle'");
    target.mWeekListviewWaterTitle = finder.castView(view, R.id.comsumotion_title_water_week, "field 'mWeekListviewWaterTitle'");
    view = finder.findRequiredView(source, R.id.week_listview_celsia_layout, "field 'mWeekListviewCelsiaLayout'");
    target.mWeekListviewCelsiaLayout = finder.castView(view, R.id.week_listview_celsia_layout, "field 'mWeekListviewCelsiaLayout'");
    view = finder.findRequiredView(source, R.id.week_listview_celsia_left_layout, "field 'mWeekListviewCelsiaLeftLayout'");
    target.mWeekListviewCelsiaLeftLayout = finder.castView(view, R.id.week_listview_celsia_left_layout, "field 'mWeekListviewCelsiaLeftLayout'");
    view = finder.findRequiredView(source, R.id.week_listview_celsia_right_layout, "field 'mWeekListviewCelsiaRightLayout'");
    target.mWeekListviewCelsiaRightLayout = finder.castView(view, R.id.week_listview_celsia_right_layout, "field 'mWeekListviewCelsiaRightLayout'");
    view = finder.findRequiredView(source, R.id.water_unit, "field 'mWaterUnitText'");
    target.mWaterUnitText = finder.castView(view, R.id.water_unit, "field 'mWaterUnitText'");
    // The last two bindings; once mAnimationLayout is assigned, every field that reset clears has
    // been set.
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.animationLayout, "field 'mAnimationLayout'");
    target.mAnimationLayout = finder.castView(view, R.id.animationLayout, "field 'mAnimationLayout'");
  }

  /**
   * Undoes inject for the same 44 fields in the same order, so the fragment stops referring to the
   * views; it does no lookup and needs no source.
   */
  @Override public void reset(T target) {
    // Any field added to inject needs a matching line here, or the fragment keeps a reference to
    // that view after reset.
    target.mMainChart = null;
    target.mChartNow = null;
    target.mSpinner = null;
    target.mButtonDay = null;
    target.mButtonWeek = null;
    target.mButtonMonth = null;
    target.mButtonLastThirtyDays = null;
    target.mButtonYesterday = null;
    target.mButtonLastWeek = null;
    target.mPast24HoursText = null;
    target.mPast7DaysText = null;
    target.mPast4WeeksText = null;
    target.mPast4WeeksUnits = null;
    target.combinedChartNowLayout = null;
    target.powerNowLayout = null;
    target.powerWeekLayout = null;
    target.valueWattsText = null;
    target.unitsWattsText = null;
    target.valueMoneyText = null;
    target.unitsMoneyText = null;
    target.mSwitchLayout = null;
    target.mSwitchText = null;
    target.mSwitchMoneyConsumption = null;
    target.mStatisticsLayout = null;
    target.mMinValueText = null;
    target.mMinValueUnits = null;
    target.mMaxValueText = null;
    target.mMaxValueUnits = null;
    target.mAverageValueText = null;
    target.mAverageValueUnits = null;
    target.mConsumptionMoneyLayout = null;
    target.mWeekListviewTitle = null;
    target.mWeekListviewLayout = null;
    target.mWeekListviewLeftLayout = null;
    target.mWeekListviewMiddleLayout = null;
    target.mWeekListviewRightLayout = null;
    target.mWeekListviewCelsiaTitle = null;
    target.mWeekListviewWaterTitle = null;
    target.mWeekListviewCelsiaLayout = null;
    target.mWeekListviewCelsiaLeftLayout = null;
    target.mWeekListviewCelsiaRightLayout = null;
    target.mWaterUnitText = null;
    target.mSwipeRefreshLayout = null;
    target.mAnimationLayout = null;
  }
}
