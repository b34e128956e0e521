/*
 * Exports the current user's period and note history to a plain-text file and returns that file's
 * path, or null when creating or opening the file fails. exportHistory chooses a storage
 * directory, opens one output stream and walks the stored date range in 300-day segments. For each
 * segment, buildCellMap queries periods and notes into a map from day key to Cell, and writeCells
 * sorts the keys and writes one tab-separated, CRLF-ended line per fact. Progress goes to the
 * caller's Handler three times per segment through sendProgress. The stream is shared by every
 * segment and closed once, in exportHistory's finally block.
 */
package com.dralavia.periodcalendar.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.AppSettings;
import com.dralavia.periodcalendar.core.CalendarDao;
import com.dralavia.periodcalendar.core.DateUtil;
import com.dralavia.periodcalendar.model.Cell;
import com.dralavia.periodcalendar.model_compat.NoteCompat;
import com.dralavia.periodcalendar.model_compat.PeriodCompat;
import com.dralavia.periodcalendar.view.MoodListLoader;
import com.dralavia.periodcalendar.view.SymptomLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields; the only state passed between methods is the output stream, the mutable dateRange
 * array and the per-segment cell map.
 */
public final class HistoryExporter {

    /**
     * Runs synchronously on the calling thread and reports progress only through handler, so
     * handler must be non-null or the first sendProgress call throws a NullPointerException.
     */
    public final String exportHistory(
            Context context,
            DateUtil dateUtil,
            CalendarDao calendarDao,
            Locale locale,
            Handler handler) {


        File dir;
        // External storage is used only when its state is exactly MEDIA_MOUNTED; any other state,
        // including read-only, falls back to a History folder under the app's cache directory.
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            dir = new File(Environment.getExternalStorageDirectory() + "/PeriodCalendar/History/");
        } else {
            String cacheDirPath = String.valueOf(context.getCacheDir().getAbsolutePath());
            String historyDir = "/History/";
            String s = cacheDirPath + historyDir;
            dir = new File(s);
        }
        // The results of mkdirs are not checked; if the directory still does not exist, the later
        // createNewFile or stream opening throws and the method returns null.
        if (!dir.exists()) {
            dir.mkdirs();
            if (!dir.isDirectory()) {
                dir.mkdirs();

            }
        }
        String dirPath = String.valueOf(dir.getAbsolutePath());
        String separator = "/";
        String appName = context.getString(R.string.app_name);
        // The path is <dir>/<app name>-<formatted current date>.txt, so exports that produce the
        // same formatted date reuse one file, and opening the stream without append truncates it.
        String prefix = dirPath + separator + appName;
        String dash = "-";
        String dateStr = DateUtil.formatDate(System.currentTimeMillis());
        String baseName = prefix + dash + dateStr;
        String extension = ".txt";
        String s = baseName + extension;
        FileOutputStream fos = null;
        try {
            File f = new File(s);
            if (!f.exists()) {
                f.createNewFile();
            }

            fos = new FileOutputStream(f);
            // 每300天为一个数据段，每段更新3次进度
            long[] dateRange = CalendarDao.getDateRange(context);
            long startDate;
            long addDate;
            // The long division counts whole 300-day spans, plus one for the partial last span,
            // and each segment sends three updates; e.g. a 650-day range gives 650/300 = 2, plus 1
            // = 3 segments and 9 updates, so per is 100/9 ≈ 11.1 and progress reads 11, 22, 33 …
            // ending near 100.
            float per = (float) ((float) (100) / (((dateRange[1] - dateRange[0]) / (300L * 24 * 60 * 60 * 1000) + 1) * 3));
            float currentPer = 0;
            // A do-while runs at least one segment, so even a range whose start equals its end is
            // queried once and written once.
            do {
                // 进度条更新
                currentPer = currentPer + per;
                // Two updates are sent before the segment's rows are queried and written, and the
                // third after the write.
                sendProgress(handler, (int) currentPer);
                // 数据段开始日期
                startDate = dateRange[0];

                // 后延300天
                addDate = DateUtil.addDays(startDate, 300);

                // 进度条更新
                currentPer = currentPer + per;
                sendProgress(handler, (int) currentPer);

                // The segment is the half-open window [dateRange[0], addDate) because both queries
                // use >= and <; moving dateRange[0] to addDate next makes consecutive segments
                // meet without gap or overlap. The loop ends once a segment's end passes
                // dateRange[1], so a segment ending exactly on dateRange[1] is followed by one
                // more that still covers that instant.
                HashMap<String, Cell> dateCellHashMap = buildCellMap(context, calendarDao, dateRange[0], addDate);
                dateRange[0] = addDate;
                // 主处理过程
                writeCells(context, dateUtil, fos, dateCellHashMap, locale);

                // 进度条更新
                currentPer = currentPer + per;
                sendProgress(handler, (int) currentPer);
                // 释放当前数据段的导出文字列
                dateCellHashMap.clear();

            } while (addDate <= dateRange[1]);
        } catch (FileNotFoundException e) {
            // Both catches log the exception and null the path so the caller sees failure; write
            // errors inside writeCells are caught there and never reach these handlers.
            AnalyticsTracker.trackException(context, "HistoryUtils", e, true);
            e.printStackTrace();
            s = null;
        } catch (IOException e) {
            AnalyticsTracker.trackException(context, "HistoryUtils2", e, true);
            e.printStackTrace();
            s = null;
        } finally {
            // fos is still null when creating or opening the file failed, leaving nothing to
            // close; flush and close errors are only printed and do not change the returned path.
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        return s;
    }

    /**
     * Message.obtain reuses a pooled instance; the receiver reads the percent from arg1, which the
     * caller has already truncated from its float total.
     */
    private static void sendProgress(Handler handler, int progress) {
        Message message = Message.obtain();
        message.arg1 = progress;
        message.what = 4;
        handler.sendMessage(message);
    }
    /**
     * Builds one segment's markers: each key is a DateUtil.formatDate day string and each Cell
     * gathers that day's period flags and note. Periods are processed before notes, so a note can
     * join a cell that already carries a period flag.
     */
    private static HashMap<String, Cell> buildCellMap(
            Context context,
            CalendarDao calendarDao,
            long startTime,
            long endTime) {
        // Both selections filter on the current uid and the half-open range [startTime, endTime),
        // so adjacent segments never return the same row.
        String selectMensesTime = "uid = " + AppSettings.getCurrentUid(context) + " and menses_start >= " + startTime + " and menses_start< " + endTime;
        ArrayList<PeriodCompat> periodList = calendarDao.loadPeriods(context, selectMensesTime, "", true);
        String selectNoteTime = "uid = " + AppSettings.getCurrentUid(context) + " and date >= " + startTime + " and date< " + endTime;
        ArrayList<NoteCompat> noteList = CalendarDao.queryNotes(context, selectNoteTime);
        HashMap<String, Cell> dateCellHashMap = new HashMap<>();

        for (PeriodCompat periodCompat : periodList) {
            // 生理周期“开始”“结束”标识
            Cell cell = new Cell();
            // A pregnancy marks its start day as pregnant and the day DateUtil.toDate gives for
            // the start and |period_length| as the pregnancy-over prediction.
            if (periodCompat.isPregnancy()) {
                cell.setPrenancy(true);
                // put here replaces any cell already stored for the start day, whereas the second
                // day below is merged into an existing cell so flags already there are kept.
                dateCellHashMap.put(DateUtil.formatDate(periodCompat.getMenses_start()), cell);

                String nextDay = DateUtil.toDate(periodCompat.getMenses_start(), Math.abs(periodCompat.getPeriod_length()));

                if (dateCellHashMap.containsKey(nextDay)) {
                    cell = dateCellHashMap.get(nextDay);
                    cell.setPrediction(true);
                } else {
                    cell = new Cell();
                    cell.setPrediction(true);
                    dateCellHashMap.put(nextDay, cell);
                }
            } else {
                // An ordinary period marks its start day, then its end day from the menses length,
                // unless the rule below suppresses it.
                cell.setMensesStart(true);
                dateCellHashMap.put(DateUtil.formatDate(periodCompat.getMenses_start()), cell);

                // 结束日未确定且不早于今天时不标识结束
                String nextDay = DateUtil.toDate(periodCompat.getMenses_start(), Math.abs(periodCompat.getMensesLengthOrZero(true)));

                long currentTime = DateUtil.parseDate(DateUtil.formatDate(System.currentTimeMillis()));
                // A negative menses length is treated as an unconfirmed end: no end flag is set
                // when that provisional end day is today or later, while a provisional end already
                // in the past is still flagged. currentTime is today's formatted date parsed back,
                // so the comparison is against that day's value rather than the current instant.
                if (periodCompat.getMensesLengthOrZero(true) < 0 && DateUtil.parseDate(nextDay) >= currentTime) {
                    // 什么也不标识
                } else {
                    if (dateCellHashMap.containsKey(nextDay)) {
                        cell = dateCellHashMap.get(nextDay);
                        cell.setMensesEnd(true);
                    } else {
                        cell = new Cell();
                        cell.setMensesEnd(true);
                        dateCellHashMap.put(nextDay, cell);
                    }
                }
            }
        }
        periodList.clear();


        // Each note is keyed by its formatted date and attached to the day's existing cell or to a
        // new one; when two notes share a day, setNote is called again on the same cell with the
        // later one.
        for (NoteCompat Notecompat : noteList) {
            String key = DateUtil.formatDate(Notecompat.getDate());
            if (dateCellHashMap.containsKey(key)) {
                Cell cell = dateCellHashMap.get(key);
                cell.setNote(Notecompat);
            } else {
                Cell cell = new Cell();
                cell.setNote(Notecompat);
                dateCellHashMap.put(key, cell);
            }
        }
        noteList.clear();
        return dateCellHashMap;
    }

    /**
     * All lines for one segment are built in a single buffer and passed to one fos.write call; an
     * IOException is logged and swallowed, so exportHistory carries on with the next segment and
     * still returns the path.
     */
    private void writeCells(
            Context context,
            DateUtil dateUtil,
            FileOutputStream fos,
            HashMap<String, Cell> dateCellHashMap,
            Locale locale) {
        // Keys are copied to an array and ordered with DateKeyComparator, since HashMap iteration
        // order is unspecified.
        Object[] keys = dateCellHashMap.keySet().toArray();
        Arrays.sort(keys, new DateKeyComparator(this, dateUtil));

        StringBuffer stringBuffer = new StringBuffer();
        for (Object temp : keys) {
            Cell cell = dateCellHashMap.get(temp);
            // The key is parsed back to a time and reformatted with the context and caller's
            // locale, so every line for a day starts with the same title. Within a day, lines
            // follow the fixed order below: start, end, pregnancy, prediction, ovulation test,
            // note, pills, symptoms, moods, weight, temperature, intercourse.
            String title = DateUtil.formatDate(context, DateUtil.parseDate(temp.toString()), locale);
            if (cell.isMensesStart()) {
                stringBuffer.append(title).append("\t").append(context.getString(R.string.main_period_start)).append("\r\n");
            }
            if (cell.isMensesEnd()) {
                stringBuffer.append(title).append("\t").append(context.getString(R.string.main_period_end)).append("\r\n");
            }
            if (cell.isPrenancy()) {
                stringBuffer.append(title).append("\t").append(context.getString(R.string.i_now_pregnancy)).append("\r\n");
            }
            if (cell.isPrediction()) {
                stringBuffer.append(title).append("\t").append(context.getString(R.string.pregnancy_over)).append("\r\n");
            }
            // The ovulation result is written only when the note text is non-null, even if empty;
            // below zero prints negative, above zero positive, and zero prints nothing.
            if (cell.getNote().getNote() != null) {
                if (cell.getNote().getOvulationTest() < 0) {
                    stringBuffer.append(title).append("\t").append(context.getResources().getString(R.string.notelist_ovulation_test)).append(":").append(context.getResources().getString(R.string.result_negative)).append("\r\n");
                } else if (cell.getNote().getOvulationTest() > 0) {
                    stringBuffer.append(title).append("\t").append(context.getResources().getString(R.string.notelist_ovulation_test)).append(":").append(context.getResources().getString(R.string.result_position)).append("\r\n");
                }
            }
            if (cell.getNote().getNote() != null && !cell.getNote().getNote().equals("")) {
                stringBuffer.append(title).append("\t").append(context.getResources().getString(R.string.notelist_note)).append(":").append(cell.getNote().getNote()).append("\r\n");
            }
            if (cell.getNote().joinPills() != null && !cell.getNote().joinPills().equals("")) {
                stringBuffer.append(title).append("\t").append(context.getResources().getString(R.string.notelist_pill)).append(":").append(cell.getNote().joinPills()).append("\r\n");
            }
            // Symptoms are stored as "#"-separated tokens "id:type", split at the last colon, so
            // "12:3" puts id 12 into bucket 3; types other than 1 to 4 match no case and are
            // dropped. The loader and rename JSON are reloaded for each day that has symptoms.
            if (cell.getNote().getSymptoms() != null && !cell.getNote().getSymptoms().equals("")) {
                // 症状
                SymptomLoader symptomLoader = new SymptomLoader(context);
                LinkedHashMap<Integer, HashMap<String, Integer>> sympLinkedHashMap = symptomLoader.loadSymptoms();
                String symptomStr = cell.getNote().getSymptoms();
                StringBuffer sympStrBuf1 = new StringBuffer();
                StringBuffer sympStrBuf2 = new StringBuffer();
                StringBuffer sympStrBuf3 = new StringBuffer();
                StringBuffer sympStrBuf4 = new StringBuffer();
                StringTokenizer st = new StringTokenizer(symptomStr, "#");
                String symp_rename_json = AppSettings.getSymptomRenameJson(context);
                // With no rename JSON, every name is the string resource whose id is stored under
                // "name" for that symptom id.
                if (symp_rename_json.equals("")) {
                    while (st.hasMoreElements()) {
                        String temp1 = st.nextElement() + "";
                        int symptomId = Integer.valueOf(temp1.substring(0, temp1.lastIndexOf(":")));
                        int symptomType = Integer.valueOf(temp1.substring(temp1.lastIndexOf(":") + 1));
                        switch (symptomType) {
                            case 1:
                                sympStrBuf1.append(context.getResources().getString(sympLinkedHashMap.get(symptomId).get("name"))).append(",");
                                break;
                            case 2:
                                sympStrBuf2.append(context.getResources().getString(sympLinkedHashMap.get(symptomId).get("name"))).append(",");
                                break;
                            case 3:
                                sympStrBuf3.append(context.getResources().getString(sympLinkedHashMap.get(symptomId).get("name"))).append(",");
                                break;
                            case 4:
                                sympStrBuf4.append(context.getResources().getString(sympLinkedHashMap.get(symptomId).get("name"))).append(",");
                                break;
                        }
                    }
                } else {
                    // With rename JSON, the first object in symp_rename_list that has the symptom
                    // id as a key supplies the name, in the same bucket; ids without a rename fall
                    // back to the resource name. A JSONException stops the remaining tokens, but
                    // names already collected stay and the line is still written.
                    JSONObject jsonobj = null;
                    try {
                        jsonobj = new JSONObject(symp_rename_json);
                        JSONArray sympRenameList = jsonobj.getJSONArray("symp_rename_list");
                        boolean isCustomFlg = false;
                        while (st.hasMoreElements()) {
                            isCustomFlg = false;
                            String temp1 = st.nextElement() + "";
                            int symptomId = Integer.valueOf(temp1.substring(0, temp1.lastIndexOf(":")));
                            int symptomType = Integer.valueOf(temp1.substring(temp1.lastIndexOf(":") + 1));
                            for (int i = 0; i < sympRenameList.length(); i++) {
                                JSONObject renameObj = sympRenameList.getJSONObject(i);
                                if (renameObj.has(symptomId + "")) {
                                    isCustomFlg = true;
                                    switch (symptomType) {
                                        case 1:
                                            sympStrBuf1.append(renameObj.get(symptomId + "").toString()).append(",");
                                            break;
                                        case 2:
                                            sympStrBuf2.append(renameObj.get(symptomId + "").toString()).append(",");
                                            break;
                                        case 3:
                                            sympStrBuf3.append(renameObj.get(symptomId + "").toString()).append(",");
                                            break;
                                        case 4:
                                            sympStrBuf4.append(renameObj.get(symptomId + "").toString()).append(",");
                                            break;
                                    }
                                    // Leaving the rename loop at the first match keeps one symptom
                                    // from being added twice by later objects.
                                    break;

                                }
                            }
                            if (isCustomFlg) {
                                continue;
                            }
                            switch (symptomType) {
                                case 1:
                                    sympStrBuf1.append(context.getResources().getString(sympLinkedHashMap.get(symptomId).get("name"))).append(",");
                                    break;
                                case 2:
                                    sympStrBuf2.append(context.getResources().getString(sympLinkedHashMap.get(symptomId).get("name"))).append(",");
                                    break;
                                case 3:
                                    sympStrBuf3.append(context.getResources().getString(sympLinkedHashMap.get(symptomId).get("name"))).append(",");
                                    break;
                                case 4:
                                    sympStrBuf4.append(context.getResources().getString(sympLinkedHashMap.get(symptomId).get("name"))).append(",");
                                    break;
                            }

                        }
                    } catch (JSONException e) {
                        AnalyticsTracker.trackException(context, "HistoryUtils4", e, false);
                        e.printStackTrace();
                    }
                }

                // The symptom line is written even when every bucket is empty; buckets print from
                // type 4 down to type 1 with four down to one plus signs, trailing comma removed
                // and closed by ";". Example: "5:2#7:4#9:2" gives "++++N7;++N5,N9;" where Nx is
                // the name for id x.
                stringBuffer.append(title).append("\t").append(context.getResources().getString(R.string.notelist_symptom)).append(":");
                if (sympStrBuf4.length() > 0) {
                    stringBuffer.append("++++").append(sympStrBuf4.substring(0, sympStrBuf4.length() - 1)).append(";");
                }
                if (sympStrBuf3.length() > 0) {
                    stringBuffer.append("+++").append(sympStrBuf3.substring(0, sympStrBuf3.length() - 1)).append(";");
                }
                if (sympStrBuf2.length() > 0) {
                    stringBuffer.append("++").append(sympStrBuf2.substring(0, sympStrBuf2.length() - 1)).append(";");
                }
                if (sympStrBuf1.length() > 0) {
                    stringBuffer.append("+").append(sympStrBuf1.substring(0, sympStrBuf1.length() - 1)).append(";");
                }
                stringBuffer.append("\r\n");

            }

            // Moods are comma-separated ids, optionally led by "#"; the "#" is stripped only for
            // parsing and read again for the intercourse line. A mood string of just "#" becomes
            // empty and produces no mood line.
            if (cell.getNote().getMoods() != null && !cell.getNote().getMoods().equals("")) {
                // 心情
                MoodListLoader moodLoader = new MoodListLoader(context);
                LinkedHashMap<Integer, HashMap<String, Integer>> moodLinkedHashMap = moodLoader.loadMoodOrder();
                String moodStr = cell.getNote().getMoods();
                if (moodStr.startsWith("#")) {
                    if (moodStr.length() > 1) {
                        moodStr = moodStr.substring(1);
                    } else {
                        moodStr = "";
                    }
                }
                StringBuffer moodStrBuf = new StringBuffer();
                StringTokenizer st = new StringTokenizer(moodStr, ",");
                String mood_rename_json = AppSettings.getMoodRenameJson(context);
                if (mood_rename_json.equals("")) {
                    while (st.hasMoreElements()) {
                        moodStrBuf.append(context.getResources().getString((moodLinkedHashMap.get(Integer.valueOf(st.nextElement() + ""))).get("name"))).append(",");
                    }
                } else {
                    JSONObject jsonobj = null;
                    try {
                        jsonobj = new JSONObject(mood_rename_json);
                        JSONArray moodRenameList = jsonobj.getJSONArray("mood_rename_list");
                        boolean isCustomFlg = false;
                        while (st.hasMoreElements()) {
                            isCustomFlg = false;
                            String temp1 = st.nextElement() + "";
                            for (int i = 0; i < moodRenameList.length(); i++) {
                                JSONObject renameObj = moodRenameList.getJSONObject(i);
                                // The raw token text is the rename key, matched in the first list
                                // object that has it. Unlike symptoms, the mood line is written
                                // only when at least one name was collected.
                                if (renameObj.has(temp1)) {
                                    moodStrBuf.append(renameObj.get(temp1).toString()).append(",");
                                    isCustomFlg = true;
                                    break;
                                }
                            }
                            if (isCustomFlg) {
                                continue;
                            }
                            moodStrBuf.append(context.getResources().getString((moodLinkedHashMap.get(Integer.valueOf(temp1))).get("name"))).append(",");
                        }
                    } catch (JSONException e) {
                        AnalyticsTracker.trackException(context, "HistoryUtils5", e, false);
                        e.printStackTrace();
                    }
                }
                if (moodStrBuf.length() > 0) {
                    stringBuffer.append(title).append("\t").append(context.getResources().getString(R.string.notelist_mood)).append(":").append(moodStrBuf.substring(0, moodStrBuf.length() - 1)).append("\r\n");
                }
            }
            // A weight or temperature of exactly 0 is treated as absent and prints nothing.
            if (cell.getNote().getWeight() != 0) {
                if (AppSettings.getWeightUnit(context) == 0) {
                    // Unit setting 0 prints the stored value as pounds; any other setting converts
                    // at 0.45359237 kg per pound, e.g. 150 becomes 68.0388555, rounded half-up to
                    // 68.04 kg. new BigDecimal(double) keeps the double's exact binary value, and
                    // rounding applies to that.
                    BigDecimal bigDecimal = new BigDecimal((cell.getNote().getWeight())).setScale(2, BigDecimal.ROUND_HALF_UP);
                    stringBuffer.append(title).append("\t").append(context.getString(R.string.notelist_weight)).append(":").append(bigDecimal.doubleValue()).append(context.getString(R.string.lb)).append("\r\n");
                } else {
                    BigDecimal bigDecimal = new BigDecimal((cell.getNote().getWeight())).multiply(new BigDecimal(0.45359237)).setScale(2, BigDecimal.ROUND_HALF_UP);
                    stringBuffer.append(title).append("\t").append(context.getString(R.string.notelist_weight)).append(":").append(bigDecimal.doubleValue()).append(context.getString(R.string.kg)).append("\r\n");
                }
            }
            // The stored value prints as Celsius for unit 0; otherwise F = C × 9 / 5 + 32, with
            // the division kept to 5 decimals before rounding to 2, e.g. 36.6 gives 65.88 + 32 =
            // 97.88℉.
            if (cell.getNote().getTemperature() != 0) {
                BigDecimal bigDecimal = new BigDecimal((cell.getNote().getTemperature()));
                if (AppSettings.getTemperatureUnit(context) == 0) {
                    bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                    stringBuffer.append(title).append("\t").append(context.getString(R.string.notelist_temp)).append(":").append(bigDecimal.doubleValue()).append("℃").append("\r\n");
                } else {
                    bigDecimal = bigDecimal.multiply(new BigDecimal(9)).divide(new BigDecimal(5), 5, BigDecimal.ROUND_HALF_UP).add(new BigDecimal(32)).setScale(2, BigDecimal.ROUND_HALF_UP);
                    stringBuffer.append(title).append("\t").append(context.getString(R.string.notelist_temp)).append(":").append(bigDecimal.doubleValue()).append("℉").append("\r\n");
                }
            }
            if (cell.getNote().isIntimate()) {
                // A mood string starting with "#" selects the with-condom label; any other mood
                // string selects the no-condom label.
                if (cell.getNote().getMoods().startsWith("#")) {
                    stringBuffer.append(title).append("\t").append(context.getString(R.string.notelist_intercourse)).append("(").append(context.getString(R.string.notelist_with_condom)).append(")").append("\r\n");
                } else {
                    stringBuffer.append(title).append("\t").append(context.getString(R.string.notelist_intercourse)).append("(").append(context.getString(R.string.notelist_no_condom)).append(")").append("\r\n");
                }
            }
        }
        try {
            // getBytes uses the platform default charset, so the file's encoding follows the
            // device's default.
            fos.write(stringBuffer.toString().getBytes());
        } catch (IOException e) {
            AnalyticsTracker.trackException(context, "HistoryUtils3", e, true);
            e.printStackTrace();
        }
    }

}
