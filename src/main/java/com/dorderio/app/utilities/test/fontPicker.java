package com.dorderio.app.utilities.test;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

import kotlin.Metadata;

@Metadata(
   d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\b\b\u00c7\u0002\u0018\u00002\u00020\u0001:\u0006\u0003\u0004\u0005\u0006\u0007\bB\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\t"},
   d2 = {"Lcom/dorderio/app/utilities/test/fontPicker;", "", "()V", "button", "cell", "fontList", "languageList", "slider", "textField", "Dorderio_dorderioWattRelease"},
   k = 1,
   mv = {1, 9, 0},
   xi = 48
)
@StabilityInferred(parameters = 1)
public final class fontPicker {
   public static final int $stable = 0;
   @NotNull
   public static final fontPicker INSTANCE = new fontPicker();

   private fontPicker() {
   }

   @Metadata(
      d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\r\b\u00c7\u0002\u0018\u00002\u00020\u0001:\u000b\u0003\u0004\u0005\u0006\u0007\b\t\n\u000b\f\rB\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u000e"},
      d2 = {"Lcom/dorderio/app/utilities/test/fontPicker$button;", "", "()V", "addGoogleFont", "addNew", "brandKit", "companyAssets", "expand", "expandBrandKit", "language", "stock", "uploadFont", "use", "useBrandKit", "Dorderio_dorderioWattRelease"},
      k = 1,
      mv = {1, 9, 0},
      xi = 48
   )
   @StabilityInferred(parameters = 1)
   public static final class button {
      public static final int $stable = 0;
      @NotNull
      public static final fontPicker.button INSTANCE = new fontPicker.button();

      private button() {
      }

      @Metadata(
         d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
         d2 = {"Lcom/dorderio/app/utilities/test/fontPicker$button$addGoogleFont;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Dorderio_dorderioWattRelease"},
         k = 1,
         mv = {1, 9, 0},
         xi = 48
      )
      @StabilityInferred(parameters = 1)
      public static final class addGoogleFont extends TestKey {
         public static final int $stable = 0;
         @NotNull
         public static final fontPicker.button.addGoogleFont INSTANCE = new fontPicker.button.addGoogleFont();

         private addGoogleFont() {
            super(null);
         }
      }

      @Metadata(
         d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
         d2 = {"Lcom/dorderio/app/utilities/test/fontPicker$button$addNew;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Dorderio_dorderioWattRelease"},
         k = 1,
         mv = {1, 9, 0},
         xi = 48
      )
      @StabilityInferred(parameters = 1)
      public static final class addNew extends TestKey {
         public static final int $stable = 0;
         @NotNull
         public static final fontPicker.button.addNew INSTANCE = new fontPicker.button.addNew();

         private addNew() {
            super(null);
         }
      }

      @Metadata(
         d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
         d2 = {"Lcom/dorderio/app/utilities/test/fontPicker$button$brandKit;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Dorderio_dorderioWattRelease"},
         k = 1,
         mv = {1, 9, 0},
         xi = 48
      )
      @StabilityInferred(parameters = 1)
      public static final class brandKit extends TestKey {
         public static final int $stable = 0;
         @NotNull
         public static final fontPicker.button.brandKit INSTANCE = new fontPicker.button.brandKit();

         private brandKit() {
            super(null);
         }
      }

      @Metadata(
         d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
         d2 = {"Lcom/dorderio/app/utilities/test/fontPicker$button$companyAssets;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Dorderio_dorderioWattRelease"},
         k = 1,
         mv = {1, 9, 0},
         xi = 48
      )
      @StabilityInferred(parameters = 1)
      public static final class companyAssets extends TestKey {
         public static final int $stable = 0;
         @NotNull
         public static final fontPicker.button.companyAssets INSTANCE = new fontPicker.button.companyAssets();

         private companyAssets() {
            super(null);
         }
      }

      @Metadata(
         d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
         d2 = {"Lcom/dorderio/app/utilities/test/fontPicker$button$expand;", "Lcom/dorderio/app/utilities/test/NormalizedDynamicTestKey;", "()V", "Dorderio_dorderioWattRelease"},
         k = 1,
         mv = {1, 9, 0},
         xi = 48
      )
      @StabilityInferred(parameters = 1)
      public static final class expand extends NormalizedDynamicTestKey {
         public static final int $stable = 0;
         @NotNull
         public static final fontPicker.button.expand INSTANCE = new fontPicker.button.expand();

         private expand() {
         }
      }

      @Metadata(
         d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
         d2 = {"Lcom/dorderio/app/utilities/test/fontPicker$button$expandBrandKit;", "Lcom/dorderio/app/utilities/test/NormalizedDynamicTestKey;", "()V", "Dorderio_dorderioWattRelease"},
         k = 1,
         mv = {1, 9, 0},
         xi = 48
      )
      @StabilityInferred(parameters = 1)
      public static final class expandBrandKit extends NormalizedDynamicTestKey {
         public static final int $stable = 0;
         @NotNull
         public static final fontPicker.button.expandBrandKit INSTANCE = new fontPicker.button.expandBrandKit();

         private expandBrandKit() {
         }
      }

      @Metadata(
         d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
         d2 = {"Lcom/dorderio/app/utilities/test/fontPicker$button$language;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Dorderio_dorderioWattRelease"},
         k = 1,
         mv = {1, 9, 0},
         xi = 48
      )
      @StabilityInferred(parameters = 1)
      public static final class language extends TestKey {
         public static final int $stable = 0;
         @NotNull
         public static final fontPicker.button.language INSTANCE = new fontPicker.button.language();

         private language() {
            super(null);
         }
      }

      @Metadata(
         d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
         d2 = {"Lcom/dorderio/app/utilities/test/fontPicker$button$stock;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Dorderio_dorderioWattRelease"},
         k = 1,
         mv = {1, 9, 0},
         xi = 48
      )
      @StabilityInferred(parameters = 1)
      public static final class stock extends TestKey {
         public static final int $stable = 0;
         @NotNull
         public static final fontPicker.button.stock INSTANCE = new fontPicker.button.stock();

         private stock() {
            super(null);
         }
      }

      @Metadata(
         d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
         d2 = {"Lcom/dorderio/app/utilities/test/fontPicker$button$uploadFont;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Dorderio_dorderioWattRelease"},
         k = 1,
         mv = {1, 9, 0},
         xi = 48
      )
      @StabilityInferred(parameters = 1)
      public static final class uploadFont extends TestKey {
         public static final int $stable = 0;
         @NotNull
         public static final fontPicker.button.uploadFont INSTANCE = new fontPicker.button.uploadFont();

         private uploadFont() {
            super(null);
         }
      }

      @Metadata(
         d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
         d2 = {"Lcom/dorderio/app/utilities/test/fontPicker$button$use;", "Lcom/dorderio/app/utilities/test/NormalizedDynamicTestKey;", "()V", "Dorderio_dorderioWattRelease"},
         k = 1,
         mv = {1, 9, 0},
         xi = 48
      )
      @StabilityInferred(parameters = 1)
      public static final class use extends NormalizedDynamicTestKey {
         public static final int $stable = 0;
         @NotNull
         public static final fontPicker.button.use INSTANCE = new fontPicker.button.use();

         private use() {
         }
      }

      @Metadata(
         d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
         d2 = {"Lcom/dorderio/app/utilities/test/fontPicker$button$useBrandKit;", "Lcom/dorderio/app/utilities/test/NormalizedDynamicTestKey;", "()V", "Dorderio_dorderioWattRelease"},
         k = 1,
         mv = {1, 9, 0},
         xi = 48
      )
      @StabilityInferred(parameters = 1)
      public static final class useBrandKit extends NormalizedDynamicTestKey {
         public static final int $stable = 0;
         @NotNull
         public static final fontPicker.button.useBrandKit INSTANCE = new fontPicker.button.useBrandKit();

         private useBrandKit() {
         }
      }
   }

   @Metadata(
      d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\b\u00c7\u0002\u0018\u00002\u00020\u0001:\u0001\u0003B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0004"},
      d2 = {"Lcom/dorderio/app/utilities/test/fontPicker$cell;", "", "()V", "button", "Dorderio_dorderioWattRelease"},
      k = 1,
      mv = {1, 9, 0},
      xi = 48
   )
   @StabilityInferred(parameters = 1)
   public static final class cell {
      public static final int $stable = 0;
      @NotNull
      public static final fontPicker.cell INSTANCE = new fontPicker.cell();

      private cell() {
      }

      @Metadata(
         d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\b\u00c7\u0002\u0018\u00002\u00020\u0001:\u0001\u0003B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0004"},
         d2 = {"Lcom/dorderio/app/utilities/test/fontPicker$cell$button;", "", "()V", "expand", "Dorderio_dorderioWattRelease"},
         k = 1,
         mv = {1, 9, 0},
         xi = 48
      )
      @StabilityInferred(parameters = 1)
      public static final class button {
         public static final int $stable = 0;
         @NotNull
         public static final fontPicker.cell.button INSTANCE = new fontPicker.cell.button();

         private button() {
         }

         @Metadata(
            d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
            d2 = {"Lcom/dorderio/app/utilities/test/fontPicker$cell$button$expand;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Dorderio_dorderioWattRelease"},
            k = 1,
            mv = {1, 9, 0},
            xi = 48
         )
         @StabilityInferred(parameters = 1)
         public static final class expand extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final fontPicker.cell.button.expand INSTANCE = new fontPicker.cell.button.expand();

            private expand() {
               super(null);
            }
         }
      }
   }

   @Metadata(
      d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
      d2 = {"Lcom/dorderio/app/utilities/test/fontPicker$fontList;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Dorderio_dorderioWattRelease"},
      k = 1,
      mv = {1, 9, 0},
      xi = 48
   )
   @StabilityInferred(parameters = 1)
   public static final class fontList extends TestKey {
      public static final int $stable = 0;
      @NotNull
      public static final fontPicker.fontList INSTANCE = new fontPicker.fontList();

      private fontList() {
         super(null);
      }
   }

   @Metadata(
      d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
      d2 = {"Lcom/dorderio/app/utilities/test/fontPicker$languageList;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Dorderio_dorderioWattRelease"},
      k = 1,
      mv = {1, 9, 0},
      xi = 48
   )
   @StabilityInferred(parameters = 1)
   public static final class languageList extends TestKey {
      public static final int $stable = 0;
      @NotNull
      public static final fontPicker.languageList INSTANCE = new fontPicker.languageList();

      private languageList() {
         super(null);
      }
   }

   @Metadata(
      d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\b\u00c7\u0002\u0018\u00002\u00020\u0001:\u0001\u0003B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0004"},
      d2 = {"Lcom/dorderio/app/utilities/test/fontPicker$slider;", "", "()V", "textSize", "Dorderio_dorderioWattRelease"},
      k = 1,
      mv = {1, 9, 0},
      xi = 48
   )
   @StabilityInferred(parameters = 1)
   public static final class slider {
      public static final int $stable = 0;
      @NotNull
      public static final fontPicker.slider INSTANCE = new fontPicker.slider();

      private slider() {
      }

      @Metadata(
         d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
         d2 = {"Lcom/dorderio/app/utilities/test/fontPicker$slider$textSize;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Dorderio_dorderioWattRelease"},
         k = 1,
         mv = {1, 9, 0},
         xi = 48
      )
      @StabilityInferred(parameters = 1)
      public static final class textSize extends TestKey {
         public static final int $stable = 0;
         @NotNull
         public static final fontPicker.slider.textSize INSTANCE = new fontPicker.slider.textSize();

         private textSize() {
            super(null);
         }
      }
   }

   @Metadata(
      d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0004\b\u00c7\u0002\u0018\u00002\u00020\u0001:\u0002\u0003\u0004B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0005"},
      d2 = {"Lcom/dorderio/app/utilities/test/fontPicker$textField;", "", "()V", "search", "textSize", "Dorderio_dorderioWattRelease"},
      k = 1,
      mv = {1, 9, 0},
      xi = 48
   )
   @StabilityInferred(parameters = 1)
   public static final class textField {
      public static final int $stable = 0;
      @NotNull
      public static final fontPicker.textField INSTANCE = new fontPicker.textField();

      private textField() {
      }

      @Metadata(
         d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
         d2 = {"Lcom/dorderio/app/utilities/test/fontPicker$textField$search;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Dorderio_dorderioWattRelease"},
         k = 1,
         mv = {1, 9, 0},
         xi = 48
      )
      @StabilityInferred(parameters = 1)
      public static final class search extends TestKey {
         public static final int $stable = 0;
         @NotNull
         public static final fontPicker.textField.search INSTANCE = new fontPicker.textField.search();

         private search() {
            super(null);
         }
      }

      @Metadata(
         d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
         d2 = {"Lcom/dorderio/app/utilities/test/fontPicker$textField$textSize;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Dorderio_dorderioWattRelease"},
         k = 1,
         mv = {1, 9, 0},
         xi = 48
      )
      @StabilityInferred(parameters = 1)
      public static final class textSize extends TestKey {
         public static final int $stable = 0;
         @NotNull
         public static final fontPicker.textField.textSize INSTANCE = new fontPicker.textField.textSize();

         private textSize() {
            super(null);
         }
      }
   }
}
