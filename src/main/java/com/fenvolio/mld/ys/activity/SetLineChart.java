/*
 * Static helpers that style an MPAndroidChart LineChart. They cover chart behaviour, two data-set
 * looks, the legend and both axes. Callers apply them separately: setchart calls setLegend, but
 * setYAxis and setXAxis must be called on their own.
 */
package com.fenvolio.mld.ys.activity;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.fenvolio.mld.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

import java.util.List;

/**
 * 折线配置。
 */

public class SetLineChart {

	
	/**
	 * Animates the X axis over 2000 ms and the Y axis over 3000 ms. Then it turns off scaling,
	 * dragging, touch and pinch so the chart is display-only.
	 */
	public static void setchart(LineChart mChart) {
		mChart.animateXY(2000, 3000); //是否显示缩放动画
		mChart.getDescription().setEnabled(false);

		// 去掉缩放
		mChart.setScaleEnabled(false);
		mChart.setDragEnabled(false);
		mChart.setTouchEnabled(false);
		mChart.setPinchZoom(false);

		setLegend(mChart);
	}

	//折线图1的样式
	public static void setLine1(LineDataSet mLDS, Activity activity) {
		// Same as setLine2 except for the color resource; both use a 0.3 line width and 12-point
		// value labels.
		mLDS.setDrawCircleHole(false);
		mLDS.setColor(ContextCompat.getColor(activity,R.color.line_violet));
		mLDS.setCircleColor(ContextCompat.getColor(activity,R.color.line_violet));
		mLDS.setLineWidth(0.3f);
		mLDS.setDrawValues(true);
		mLDS.setValueTextSize(12f);

	}

	//折线图2的样式
	public static void setLine2(LineDataSet mLDS, Activity activity) {
		mLDS.setDrawCircleHole(false);
		mLDS.setColor(ContextCompat.getColor(activity,R.color.line_green));
		mLDS.setCircleColor(ContextCompat.getColor(activity,R.color.line_green));
		mLDS.setLineWidth(0.3f);
		mLDS.setDrawValues(true);
		mLDS.setValueTextSize(12f);

	}

	//顶部折线说明样式
	public static void setLegend(LineChart mChart) {
		Legend mLegend = mChart.getLegend();
		mLegend.setForm(Legend.LegendForm.LINE);
		mLegend.setFormSize(14);
		mLegend.setFormLineWidth(9);
		mLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
		mLegend.setTextColor(Color.WHITE);
		// Disabling comes last, so the form and text settings above apply only if the legend is
		// enabled again later.
		mLegend.setEnabled(false);
	}

	//Y轴样式
	public static void setYAxis(LineChart mChart) {
		YAxis rightAxis = mChart.getAxisRight();
		// With the right axis hidden, only the left axis draws Y labels and grid lines.
		rightAxis.setEnabled(false);

		YAxis axisLeft = mChart.getAxisLeft();
		axisLeft.setDrawAxisLine(true);//设置y轴的线（即最左边的竖线）
		axisLeft.setDrawGridLines(true);//是否给y轴设置表格线（那些平行于x轴的线）
		axisLeft.enableGridDashedLine(10, 10, 0);//表格线是虚线
		axisLeft.setLabelCount(7);
		axisLeft.setAxisMinimum(0); //设置最小值
		axisLeft.setAxisLineWidth(1f);//设置y轴宽度
		axisLeft.setAxisMinimum(25);
		// A granularity of 5 keeps Y labels at least 5 units apart whatever the label count asks
		// for.
		axisLeft.setGranularity(5f);
		axisLeft.setTextSize(11f);
		axisLeft.setTextColor(Color.BLACK);


	}

	//x轴样式
	public static void setXAxis(LineChart mChart, final List<String> xdata) {
		XAxis xAxis = mChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); //设置x轴的位置 默认在上面
		xAxis.setDrawGridLines(true);//设置x轴是否显示表格线
		xAxis.enableGridDashedLine(10, 10, 0);//表格线是虚线
		xAxis.setLabelRotationAngle(-50f);//设置x轴的刻度字体的倾斜度
		xAxis.setTextSize(10f);
		xAxis.setAxisLineColor(Color.BLACK);
		xAxis.setAxisLineWidth(1f);
		// One label is requested per entry, and the axis runs from -1 to xdata.size(). With 3
		// labels the points sit at 0 to 2, leaving one unit of margin on each side.
		// IndexAxisValueFormatter labels each whole x value i with xdata.get(i) and leaves
		// out-of-range values blank.
		xAxis.setLabelCount(xdata.size());
		xAxis.setAxisMaximum(xdata.size()); //设置x轴最大值    
		xAxis.setAxisMinimum(-1f);
		xAxis.setDrawLabels(true);
		xAxis.setGranularity(1);


		//customizing the label
		xAxis.setValueFormatter(new IndexAxisValueFormatter(xdata));
	}

}
