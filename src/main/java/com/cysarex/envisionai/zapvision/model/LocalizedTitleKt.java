package com.cysarex.envisionai.zapvision.model;

import au.o_2;

import kotlin.NoWhenBranchMatchedException;

public abstract class LocalizedTitleKt {
   /**
    * Plain content never has an announce value, so it always yields null. Any other subtype than
    * Plain or Titled throws.
    */
   public static final String announceValue(ValueContent content) {
      o_2.g(content, "<this>");
      String announce;
      if (content instanceof ValueContent.Plain) {
         announce = null;
      } else {
         if (!(content instanceof ValueContent.Titled)) {
            throw new NoWhenBranchMatchedException();
         }
         announce = ((TitleValue) ((ValueContent.Titled) content).getContent()).getAnnounce();
      }
      return announce;
   }

   /**
    * Takes the variant stored under the exact locale key when it has a non-null title. Otherwise
    * it uses the default value. Example: variants holding only "de" with locale "fr" give
    * displayTitle(getValue()).
    */
   public static final String getLocalizedTitle(LocaleValue value, String locale) {
      o_2.g(value, "<this>");
      o_2.g(locale, "locale");
      String variantTitle;
      if (value.getVariants() != null) {
         TitleValue variant = (TitleValue) value.getVariants().get(locale);
         if (variant != null) {
            variantTitle = variant.getTitle();
            if (variantTitle != null) {
               return variantTitle;
            }
         }
         // No usable title for this locale: fall back to the default value
         variantTitle = displayTitle(value.getValue());
      } else {
         variantTitle = displayTitle(value.getValue());
      }
      return variantTitle;
   }

   /**
    * Plain content is the title string itself. Titled content gives its title. Any other subtype
    * throws.
    */
   public static final String displayTitle(ValueContent content) {
      o_2.g(content, "<this>");
      String title;
      if (content instanceof ValueContent.Plain) {
         title = (String) ((ValueContent.Plain) content).getContent();
      } else {
         if (!(content instanceof ValueContent.Titled)) {
            throw new NoWhenBranchMatchedException();
         }
         title = ((TitleValue) ((ValueContent.Titled) content).getContent()).getTitle();
      }
      return title;
   }
}
