/*
 * Gives a subclass five fixed language label slots on top of the Translation array it stores
 * through getLabels and setLabels. Each public getter and setter maps its language number to an
 * array index and goes through getWrappedLabelTranslations. On first access that method creates
 * the array if none exists.
 */
package com.mimerel.tnac.object.core;

import com.mimerel.tnac.util.translation.Translation;

import java.io.Serializable;

public abstract class AbstractLanguageWrapper implements Serializable {

    /**
     * Language numbers map to array indexes: LANG1 is index 0 and LANG5 is index 4, all below
     * MAX_LANGS.
     */
    private final static int LANG1 = 0;
    private final static int LANG2 = 1;
    private final static int LANG3 = 2;
    private final static int LANG4 = 3;
    private final static int LANG5 = 4;
    private final static int MAX_LANGS = 5;

    private static final long serialVersionUID = 1L;

    /**
     * Returns the label translations, creating empty ones if none are set yet.
     */
    private Translation[] getWrappedLabelTranslations() {
        Translation[] translations = getLabels();
        // When no array exists yet, five empty Translation objects are created and passed to
        // setLabels, so a first setter call writes into the array handed to the subclass.
        if (translations == null) {
            translations = new Translation[MAX_LANGS];
            for (int i = 0; i < MAX_LANGS; i++) {
                translations[i] = new Translation();
            }
            setLabels(translations);
        }
        return translations;
    }

    /**
     * Any array supplied by getLabels needs a non-null entry at langID, or the access throws.
     */
    private void setLabelLangi(int langID, String label) {
        getWrappedLabelTranslations()[langID].setLabel(label);
    }

    private String getLabelLangi(int langID) {
        return getWrappedLabelTranslations()[langID].getLabel();
    }

    // internationalization

    public String getLabelLang1() {
        return getLabelLangi(LANG1);
    }

    public String getLabelLang2() {
        return getLabelLangi(LANG2);
    }

    public String getLabelLang3() {
        return getLabelLangi(LANG3);
    }

    public String getLabelLang4() {
        return getLabelLangi(LANG4);
    }

    public String getLabelLang5() {
        return getLabelLangi(LANG5);
    }

    public void setLabelLang1(String label) {
        setLabelLangi(LANG1, label);
    }

    public void setLabelLang2(String label) {
        setLabelLangi(LANG2, label);
    }

    public void setLabelLang3(String label) {
        setLabelLangi(LANG3, label);
    }

    public void setLabelLang4(String label) {
        setLabelLangi(LANG4, label);
    }

    public void setLabelLang5(String label) {
        setLabelLangi(LANG5, label);
    }

    /**
     * May return null; the wrapper then creates and sets the array itself.
     */
    public abstract Translation[] getLabels();

    public abstract void setLabels(Translation[] labels);
}
