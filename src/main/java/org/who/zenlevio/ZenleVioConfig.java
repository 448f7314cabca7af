package org.who.zenlevio;

import java.io.File;
import java.util.Currency;
import java.util.Locale;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The user's settings, kept as XML (JAXB) in CONFIGFILEPATH.
 */
@XmlRootElement(name = "zenlevioConfig")
@XmlAccessorType(XmlAccessType.FIELD)
public class ZenleVioConfig {

    /** Terms of reference document; %s = locale, e.g. "en". Relative to the working directory. */
    public static final String TOR_PATH = "resources/TermsOfReference_%s.html";
    /** Glossary document; %s = locale, e.g. "en". Relative to the working directory. */
    public static final String GLOSSARY_PATH = "resources/Glossary_%s.html";
    public static final String CONFIGFILEPATH = System.getProperty("user.home") + "/.climaq-h/zenlevio-config.xml";

    /** Language tag of the locale used at start. */
    private String startLocale = "en";
    private String lastUsedDataImportFolderPath;
    private String lastUsedExportFolderPath;
    private int startYearOfAnalysis = 2025;
    private int targetYearOfAnalysis = 2030;
    /** ISO 4217 code. */
    private String startCurrency = "USD";

    public Locale getStartLocale() {
        return Locale.forLanguageTag(startLocale);
    }

    public void setStartLocale(Locale startLocale) {
        this.startLocale = startLocale.toLanguageTag();
    }

    public String getLastUsedDataImportFolderPath() {
        return lastUsedDataImportFolderPath;
    }

    public void setLastUsedDataImportFolderPath(String lastUsedDataImportFolderPath) {
        this.lastUsedDataImportFolderPath = lastUsedDataImportFolderPath;
    }

    public String getLastUsedExportFolderPath() {
        return lastUsedExportFolderPath;
    }

    public void setLastUsedExportFolderPath(String lastUsedExportFolderPath) {
        this.lastUsedExportFolderPath = lastUsedExportFolderPath;
    }

    /** The year the benefits are discounted to. */
    public int getStartYearOfAnalysis() {
        return startYearOfAnalysis;
    }

    /** The year of the emission reductions and the benefits. */
    public int getTargetYearOfAnalysis() {
        return targetYearOfAnalysis;
    }

    public Currency getStartCurrency() {
        return Currency.getInstance(startCurrency);
    }

    /** Writes the settings to the file, creating its folders. */
    public void save(File file) throws JAXBException {
        File folder = file.getAbsoluteFile().getParentFile();
        if (folder != null) {
            folder.mkdirs();
        }
        Marshaller marshaller = JAXBContext.newInstance(ZenleVioConfig.class).createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
        marshaller.marshal(this, file);
    }

    public static ZenleVioConfig load(File file) throws JAXBException {
        return (ZenleVioConfig) JAXBContext.newInstance(ZenleVioConfig.class).createUnmarshaller().unmarshal(file);
    }
}
