package com.mimerel.tnac.util.translation;

/**
 * The Translation Helper.
 */
public class TranslationHelper {

    /**
     * Build the translation data structure based on table of languages and
     * labels.
     *
     * @param tr
     *            the translations
     * @param languages
     *            the languages
     * @return the translation
     */
    public static Translation[] buildTranslation(Translation[] tr,
        String[] languages) {
        // Works in place: the same array is returned and its elements are changed. Languages pair
        // with translations by index, null translations are skipped, and the first null language
        // ends the loop. For example, languages {EN, FR, null, DE} only set elements 0 and 1.
        Translation[] translations = tr;
        if (languages != null && translations != null) {
            for (int i = 0; i < languages.length && i < translations.length; i++) {
                if (languages[i] != null) {
                    if (translations[i] != null) {
                        translations[i].setLanguage(languages[i]);
                    }
                } else {
                    break;
                }
            }
        }
        return translations;
    }

    /**
     * Build the translation data structure from based on local language from
     * tables of previous translation.
     *
     * @param previousTranslation
     *            the previous translation
     * @param languages
     *            the languages
     * @param locallanguage
     *            the local language
     * @return the translations
     */
    public static Translation[] buildTranslation(Translation[] previousTranslation,
        String[] languages, String locallanguage) {
        Translation[] newTranslation = previousTranslation;
        // The ALL test ignores case. Any other non-null value builds a new one-element array. ALL
        // relabels the given array in place, like the two-argument overload. A null local language
        // returns null.
        if (locallanguage != null
            && !"ALL".equals(locallanguage.toUpperCase())) { //$NON-NLS-1$
            // default is local language mape on a single element table
            String labels =
                getMultilingualText(previousTranslation, languages,
                    locallanguage);
            // The label comes from the index-matched language and falls back to the first
            // translation's label. For example, languages {EN, FR} with FR take element 1's label.
            Translation singleTranslation[] = new Translation[1];
            singleTranslation[0] = new Translation();
            singleTranslation[0].setLabel(labels);
            singleTranslation[0].setLanguage(locallanguage);
            newTranslation = singleTranslation;
        } else if (locallanguage != null
            && "ALL".equals(locallanguage.toUpperCase())) { //$NON-NLS-1$
            if (languages != null && previousTranslation != null) {
                for (int i = 0; i < languages.length
                    && i < previousTranslation.length; i++) {
                    if (languages[i] != null) {
                        if (previousTranslation[i] != null) {
                            previousTranslation[i].setLanguage(languages[i]);
                        }
                    } else {
                        break;
                    }
                }
            }
        } else {
            newTranslation = null;
        }

        return newTranslation;
    }

    /**
     * Gets the multi lingual text.
     *
     * @param translations
     *            the translations
     * @param locallanguage
     *            the local language
     * @return the multi lingual text
     */
    public static String getMultilingualText(Translation[] translations,
        String locallanguage) {
        // default is the first one
        String text = null;
        // Unlike the three-argument overload, this matches each element's own language. A null or
        // empty array gives null.
        if (translations != null && translations.length > 0) {
            text = translations[0].getLabel();
        }
        if (translations != null) {
            for (Translation translation : translations) {
                if (translation.getLanguage() != null
                    && translation.getLanguage().equals(locallanguage)) {
                    // A match whose label is null keeps the first label, and the search still
                    // stops there.
                    if (translation.getLabel() != null) {
                        text = translation.getLabel();
                    }
                    break;
                }
            }
        }
        return text;
    }

    /**
     * Gets the multi lingual text.
     *
     * @param translations
     *            the translation
     * @param languages
     *            the languages
     * @param locallanguage
     *            the local language
     * @return the multi lingual text
     */
    public static String getMultilingualText(Translation[] translations,
        String[] languages, String locallanguage) {
        // default is the first one
        String text = ""; //$NON-NLS-1$
        // Null translations give the empty string. A null first label can still make the result
        // null when nothing better matches.
        if (translations != null) {
            if (translations.length > 0) {
                text = translations[0].getLabel();
            }
            for (int i = 0; i < translations.length; i++) {
                // Translations past the end of languages are never matched.
                if (languages != null && i < languages.length && languages[i] != null) {
                    if (languages[i].equals(locallanguage)) {
                        if (translations[i].getLabel() != null) {
                            text = translations[i].getLabel();
                        }
                        break;
                    }
                }
            }
        }
        return text;
    }

    /**
     * Creation of an empty labels table with a default label(default language)
     * value.
     *
     * @param languages
     *            the languages
     * @param defaultLabel
     *            the default label
     * @param nbLabels
     *            the nb labels
     * @return the translations
     */
    public static Translation[]
        createTranslationWithDefaultText(String[] languages, String defaultLabel,
            int nbLabels) {

        // creation of the table
        Translation result[] = new Translation[nbLabels];
        
        // intialisation of each group of label
        for (int i = 0; i < nbLabels; i++) {
            // Entries past languages.length stay blank, with a null label and language. For
            // example, two languages and nbLabels 3 leave element 2 blank. A negative nbLabels
            // throws NegativeArraySizeException.
            result[i] = new Translation();

            // entries with a known language get the default label
            if (i < languages.length) {
                result[i].setLabel(defaultLabel);
                result[i].setLanguage(languages[i]);
            }
        }

        return result;
    }
}
