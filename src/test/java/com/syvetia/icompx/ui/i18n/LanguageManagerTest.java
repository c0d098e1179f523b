package com.syvetia.icompx.ui.i18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syvetia.icompx.ui.i18n.LanguageManager.Language;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The shipped bundles by language, the fall back on the reference language, the Polish text
 * decoded from its own charset, and the translation check.
 */
public class LanguageManagerTest
{
  private static final String USER_RIGHTS = "icompx/userrights/userRights";
  private static final String UI = "icompx/ui/ui";

  @Test
  public void translatesWithTheReferenceLanguageAsFallBack()
  {
    LanguageManager manager = new LanguageManager();
    // English is the fall back for the keys and the bundles that French and Italian lack, as the
    // asserts below expect.
    manager.setReferenceLanguage(Language.ENGLISH);
    manager.setLanguage(Language.FRENCH);
    assertEquals("Mot de passe", manager.getTranslated(USER_RIGHTS, "icomp.extensions.login.password"));
    // not translated in French: the English text
    assertEquals("User manager", manager.getTranslated(USER_RIGHTS, "icomp.extensions.userManager.title"));
    // no Italian user rights bundle at all: the English one
    assertEquals("Password", manager.getTranslated(USER_RIGHTS, "icomp.extensions.login.password", Language.ITALIAN));
    // The Unicode escape keeps the expected Polish text independent of this source file's
    // encoding.
    assertEquals("Potwierd\u017a", manager.getTranslated(UI, "icomp.extensions.ui.confirmTitle", Language.POLISH));
    // A key found in no bundle comes back marked: "icomp.extensions.unknown.key" gives
    // "!!!i.e.unknown.key!!!".
    assertEquals("!!!i.e.unknown.key!!!", manager.getTranslated(UI, "icomp.extensions.unknown.key"));
    // the action that the sign dialog of pts's credential verifier shows
    assertEquals("Start the beam", manager.getTranslated("bms/common/ui/CredentialVerifier", "pts.action.startBeam"));
  }

  @Test
  public void checkerReportsTheKeysNotTranslated()
  {
    final List<String> missing = new ArrayList<String>();
    // Collects each key reported as to be translated, so the asserts can look for it.
    LanguageChecker checker = new LanguageChecker()
    {
      @Override
      protected void onTodoTranslation(String pDictionary, String pKey)
      {
        missing.add(pKey);
      }
    };
    checker.setReferenceLanguage("english");
    checker.setCheckedLanguage("french");
    checker.setDictionaries(Arrays.asList(USER_RIGHTS, UI));
    checker.check();
    assertTrue(missing.contains("icomp.extensions.userManager.title"));
    assertFalse(missing.contains("icomp.extensions.login.password"));
    assertFalse(missing.contains("icomp.extensions.ui.languageId"));
  }
}
