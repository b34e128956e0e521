/*
 * Process-wide mutable state shared by activities, dialogs and other components, reached through
 * the singleton that getInstance creates on first use. Callers read and write its public fields
 * directly, so a flag set on one screen is seen by whatever reads it next. Nothing in the class
 * resets a field after construction. It also holds fixed display data: language names and
 * translator credit lines.
 */
package com.dralavia.periodcalendar.core;

import com.dropbox.client2.DropboxAPI;
import com.dralavia.periodcalendar.CalendarActivity;
import com.dralavia.periodcalendar.MainActivity;
import com.dralavia.periodcalendar.subnote.NotePillActivity;

import java.util.List;

/**
 * The implicit public constructor stays available, so calling new AppConfig() directly gives a
 * second, separate set of fields that getInstance callers never see.
 */
public final class AppConfig {

    /**
     * Starts null until something assigns a list, so readers must handle null.
     */
    public List<DropboxAPI.Entry> dropboxEntries = null;

    /**
     * These three change flags start false and are only raised or cleared by outside code.
     */
    public boolean dataChanged = false;
    public boolean settingsChanged = false;
    public boolean themeChanged = false;
    /**
     * Starts as an empty string; pendingTextShown beside it starts false.
     */
    public String pendingText = "";
    public boolean pendingTextShown = false;

    /**
     * Public, so code can read or replace it without getInstance. If it is set back to null, the
     * next getInstance call builds a fresh object with every field at its initial value.
     */
    public static AppConfig instance = null;

    /**
     * Creates the instance only when none exists and returns the same object on every later call.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public boolean syncEnabled = false;
    public boolean syncing = false;

    /** True while a queued service runs (see PendingIntentQueue). */
    public boolean serviceRunning = false;
    /** True while the error dialog is up (ErrorReporter). */
    public boolean flagE = false;
    /**
     * Both backup flags start false and are only changed by outside code.
     */
    public boolean monthlyBackup = false;
    public boolean suppressBackupFailure = false;
    /** The "From:" line of crash reports. */
    public String stringH = "";

    /**
     * These activity references start null. While one is set, it keeps that activity reachable
     * from this static singleton.
     */
    public MainActivity mainActivity = null;
    public CalendarActivity calendarActivity = null;
    public NotePillActivity notePillActivity = null;
    /**
     * MemoryLowOkListener, MemoryLowCancelListener and NewUserCancelListener set this back to
     * false when their dialogs close.
     */
    public boolean dialogShowing = false;

    /**
     * Language names, mostly written in their own script.
     */
    public String[] languages = {"English", "Français", "Italia", "Deutsch", "Español",
            "한국어", "日本語", "ภาษาไทย", "繁体中文",
            "简体中文", "العربية", "Русский", "Indonesia",
            "Türkçe", "português", "ελληνικά", "Српски",
            "Български", "Українській", "فارسی", "Nederlands",
            "polski", "slovenský", "dansk", "Magyar", "român",
            "Melayu", "Shqiptar", "Việt", "македонски", "hrvatski",
            "हिंदी", "עברית", "اردو", "Svenska", "čeština", "Norsk"};

    // Translator credits per language
    public String[] translatorCredits = {
            "České \t -\t Olin Vasker",
            "Việt \t -\t Bryn Tallow",
            "Greece \t -\t Cora Wendt",
            "Czech \t -\t Olin Vasker",
            "Malaysia \t -\t Dara Felsing",
            "Persian \t -\t Edda Marrow",
            "Persian \t -\tFenn Halloway",
            "Romanian \t -\t Gwen Ostrander",
            "Indonesian \t -\t Hana Pellic",
            "Hungarian \t -\t Ines Corvath",
            "Spanish \t -\t Jora Lindqvist",
            "Turkish \t -\t Kesi Dorner",
            "Malaysia \t -\t Dara Felsing",
            "Romanian \t -\t Lior Bracken",
            "Romanian \t -\t Gwen Ostrander",
            "Romanian \t -\t Mabel Trask",
            "Czech \t -\t Nell Ashgrove",
            "Russian \t -\t Orla Kestrel",
            "Arabic \t -\t Pia Drummond",
            "Spanish \t -\t Quin Harlan",
            "German \t -\t Rhea Solberg",
            "Russian \t -\t Sage Whitcombe",
            "German \t -\t Tessa Morland",
            "Czech \t -\t Ulla Brightwater",
            "Czech \t -\t Vesna Caldor",
            "Swedish \t -\t Wren Aldridge",
            "Italian \t -\t Xena Fallbrook",
            "Polish \t -\t Yara Kettering",
            "English \t -\t Zeno Hartfield",
            "Italian \t -\t Alba Renwick",
            "Russian \t -\t Boris Quellan",
            "Russian \t -\t Clio Stanmore",
            "Indonesian \t -\t Delia Fenwick",
            "Serbia \t -\t Esme Harrowgate",
            "Romanian \t -\t Flora Greystone",
            "Korean \t -\t Gita Lovell",
            "Dutch \t -\t Hilde Mercer",
            "Bulgaria \t -\t Iris Penhallow",
            "Bulgaria \t -\t Juno Castellan",
            "Russian \t -\t Kiril Ostrow",
            "German \t -\t Lumen Fox",
            "Russian \t -\t Mira Dunmore",
            "Greece \t -\t Nora Quill",
            "Chinese \t -\t Odile Verran",
            "Chinese \t -\t Petra Holm",
            "Russian \t -\t Rosa Calloway",
            "Spanish \t -\t Selma Arkwright",
            "Japanese \t -\t Talia Brennick",
            "Italian \t -\t Xena Fallbrook",
            "Spanish \t -\t Uma Westerly",
            "Turkish \t -\t Kesi Dorner",
            "Hungarian \t -\t Valda Ingram",
            "Japanese \t -\t Willa Thorne",
            "Spanish \t -\t Yvette Moss",
            "Italian \t -\t Zara Linwood",
            "Turkish \t -\t Agnes Tolliver",
            "Hungarian \t -\t Beatrix Hale",
            "Ukraine \t -\t Cyril Danvers",
            "Russian \t -\t Dunja Perrin",
            "Russian \t -\t Elke Vantreight",
            "Russian \t -\t Filip Oakes",
            "Japanese \t -\t Greta Sandoval",
            "Arabic \t -\t Pia Drummond",
            "Slovakian \t -\t Halle Brook",
            "Spanish \t -\t Ilse Carrow",
            "Russian \t -\t Jasna Pell",
            "Macedonian \t -\t Kai Ormond",
            "Serbia \t -\t Lena Faircloth",
            "Portuguese \t -\t Matteo Crane",
            "Croatian \t -\t Nadia Welling",
            "Croatian \t -\t Oona Birch",
            "Macedonian \t -\t Polina Grieve",
            "Albanian \t -\t Rina Tessaro",
            "Vietnamese \t -\t Svea Mallory",
            "Malaysia \t -\t Tamsin Reed",
            "Serbia \t -\t Lena Faircloth",
            "Dutch \t -\t Uri Calder",
            "Indonesian \t -\t Vivi Ashby",
            "Russian \t -\t Wanda Kirrin",
            "Russian \t -\t Yuri Bellamy",
            "Serbia \t -\t Zora Pemberton",
            "Arabic \t -\t Amira Stroud",
            "Romanian \t -\t Bianca Colfax",
            "Denmark \t -\t Dagny Rowe",
            "Slovakian \t -\t Effie Lark",
            "Korean \t -\t Hyun Seol",
            "Dutch \t -\t Inge Vallance",
            "Persian \t -\t Jonas Haverty",
            "Persian \t -\t Kamran Veldt",
            "Persian \t -\t Leyla Dorsey",
            "Polish \t -\t quiet.heron",
            "Dutch \t -\t Maren Tolbert",
            "Greece \t -\t Nefeli Strand",
            "Persian \t -\t Omid Varga",
            "Ukraine \t -\t Ruta",
            "Bulgaria \t -\t Sanna Brightling",
            "Greece \t -\t Thalia Morrow ",
            "Serbia \t -\t Vuk Delmar",
            "Italian \t -\t Emilio Fenner",
            "German \t -\t Gerda Lindholm",
            "German \t -\t Henrik Falk",
            "Turkish \t -\t Kerem Aslan",
            "Portuguese \t -\t Lara Mendel Fonseca",
            "Indonesian \t -\t Rafi Almont",
            "Arabic \t -\t SAMIR",
            "Spanish \t -\t Luz Marbella",
            "Russian \t -\t Oscar",
            "Italian \t -\t Giada",
            "Italian \t -\t Noemi",
            "Italian \t -\t Alessia Borrone"};

    /**
     * Same layout as the credit lines (language, tab, dash, tab, contributor), but with no space
     * before the first tab.
     */
    public String[] recentTranslators = {
            "Russian\t -\t Orla Kestrel",
            "English\t -\t Harriet Pim"
    };

}
