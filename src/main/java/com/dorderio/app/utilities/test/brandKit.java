package com.dorderio.app.utilities.test;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

import kotlin.Metadata;

/**
 * Nested singleton keys that tag the brand kit screen's UI elements for tests.
 */
@Metadata(
   d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\f\b\u00c7\u0002\u0018\u00002\u00020\u0001:\n\u0003\u0004\u0005\u0006\u0007\b\t\n\u000b\fB\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\r"},
   d2 = {"Lcom/dorderio/app/utilities/test/brandKit;", "", "()V", "button", "cell", "colorList", "elementList", "fieldList", "fontList", "imageList", "logoList", "textList", "videoList", "Dorderio_dorderioWattRelease"},
   k = 1,
   mv = {1, 9, 0},
   xi = 48
)
@StabilityInferred(
   parameters = 1
)
public final class brandKit {
   public static final int $stable = 0;
   @NotNull
   public static final brandKit INSTANCE = new brandKit();

   private brandKit() {
   }

   @Metadata(
      d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\n\b\u00c7\u0002\u0018\u00002\u00020\u0001:\b\u0003\u0004\u0005\u0006\u0007\b\t\nB\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u000b"},
      d2 = {"Lcom/dorderio/app/utilities/test/brandKit$button;", "Lcom/dorderio/app/utilities/test/DynamicTestKey;", "()V", "createDesign", "download", "edit", "editName", "remove", "removeBackground", "replace", "view", "Dorderio_dorderioWattRelease"},
      k = 1,
      mv = {1, 9, 0},
      xi = 48
   )
   @StabilityInferred(
      parameters = 1
   )
   public static final class button extends DynamicTestKey {
      public static final int $stable = 0;
      @NotNull
      public static final brandKit.button INSTANCE = new brandKit.button();

      private button() {
      }

      @Metadata(
         d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
         d2 = {"Lcom/dorderio/app/utilities/test/brandKit$button$createDesign;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Dorderio_dorderioWattRelease"},
         k = 1,
         mv = {1, 9, 0},
         xi = 48
      )
      @StabilityInferred(
         parameters = 1
      )
      public static final class createDesign extends TestKey {
         public static final int $stable = 0;
         @NotNull
         public static final brandKit.button.createDesign INSTANCE = new brandKit.button.createDesign();

         private createDesign() {
            super(null);
         }
      }

      @Metadata(
         d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
         d2 = {"Lcom/dorderio/app/utilities/test/brandKit$button$download;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Dorderio_dorderioWattRelease"},
         k = 1,
         mv = {1, 9, 0},
         xi = 48
      )
      @StabilityInferred(
         parameters = 1
      )
      public static final class download extends TestKey {
         public static final int $stable = 0;
         @NotNull
         public static final brandKit.button.download INSTANCE = new brandKit.button.download();

         private download() {
            super(null);
         }
      }

      @Metadata(
         d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
         d2 = {"Lcom/dorderio/app/utilities/test/brandKit$button$edit;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Dorderio_dorderioWattRelease"},
         k = 1,
         mv = {1, 9, 0},
         xi = 48
      )
      @StabilityInferred(
         parameters = 1
      )
      public static final class edit extends TestKey {
         public static final int $stable = 0;
         @NotNull
         public static final brandKit.button.edit INSTANCE = new brandKit.button.edit();

         private edit() {
            super(null);
         }
      }

      @Metadata(
         d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
         d2 = {"Lcom/dorderio/app/utilities/test/brandKit$button$editName;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Dorderio_dorderioWattRelease"},
         k = 1,
         mv = {1, 9, 0},
         xi = 48
      )
      @StabilityInferred(
         parameters = 1
      )
      public static final class editName extends TestKey {
         public static final int $stable = 0;
         @NotNull
         public static final brandKit.button.editName INSTANCE = new brandKit.button.editName();

         private editName() {
            super(null);
         }
      }

      @Metadata(
         d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
         d2 = {"Lcom/dorderio/app/utilities/test/brandKit$button$remove;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Dorderio_dorderioWattRelease"},
         k = 1,
         mv = {1, 9, 0},
         xi = 48
      )
      @StabilityInferred(
         parameters = 1
      )
      public static final class remove extends TestKey {
         public static final int $stable = 0;
         @NotNull
         public static final brandKit.button.remove INSTANCE = new brandKit.button.remove();

         private remove() {
            super(null);
         }
      }

      @Metadata(
         d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
         d2 = {"Lcom/dorderio/app/utilities/test/brandKit$button$removeBackground;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Dorderio_dorderioWattRelease"},
         k = 1,
         mv = {1, 9, 0},
         xi = 48
      )
      @StabilityInferred(
         parameters = 1
      )
      public static final class removeBackground extends TestKey {
         public static final int $stable = 0;
         @NotNull
         public static final brandKit.button.removeBackground INSTANCE = new brandKit.button.removeBackground();

         private removeBackground() {
            super(null);
         }
      }

      @Metadata(
         d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
         d2 = {"Lcom/dorderio/app/utilities/test/brandKit$button$replace;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Dorderio_dorderioWattRelease"},
         k = 1,
         mv = {1, 9, 0},
         xi = 48
      )
      @StabilityInferred(
         parameters = 1
      )
      public static final class replace extends TestKey {
         public static final int $stable = 0;
         @NotNull
         public static final brandKit.button.replace INSTANCE = new brandKit.button.replace();

         private replace() {
            super(null);
         }
      }

      @Metadata(
         d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
         d2 = {"Lcom/dorderio/app/utilities/test/brandKit$button$view;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Dorderio_dorderioWattRelease"},
         k = 1,
         mv = {1, 9, 0},
         xi = 48
      )
      @StabilityInferred(
         parameters = 1
      )
      public static final class view extends TestKey {
         public static final int $stable = 0;
         @NotNull
         public static final brandKit.button.view INSTANCE = new brandKit.button.view();

         private view() {
            super(null);
         }
      }
   }

   @Metadata(
      d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0004\b\u00c7\u0002\u0018\u00002\u00020\u0001:\u0002\u0003\u0004B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0005"},
      d2 = {"Lcom/dorderio/app/utilities/test/brandKit$cell;", "", "()V", "button", "textField", "Dorderio_dorderioWattRelease"},
      k = 1,
      mv = {1, 9, 0},
      xi = 48
   )
   @StabilityInferred(
      parameters = 1
   )
   public static final class cell {
      public static final int $stable = 0;
      @NotNull
      public static final brandKit.cell INSTANCE = new brandKit.cell();

      private cell() {
      }

      @Metadata(
         d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0004\b\u00c7\u0002\u0018\u00002\u00020\u0001:\u0002\u0003\u0004B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0005"},
         d2 = {"Lcom/dorderio/app/utilities/test/brandKit$cell$button;", "", "()V", "accept", "options", "Dorderio_dorderioWattRelease"},
         k = 1,
         mv = {1, 9, 0},
         xi = 48
      )
      @StabilityInferred(
         parameters = 1
      )
      public static final class button {
         public static final int $stable = 0;
         @NotNull
         public static final brandKit.cell.button INSTANCE = new brandKit.cell.button();

         private button() {
         }

         @Metadata(
            d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
            d2 = {"Lcom/dorderio/app/utilities/test/brandKit$cell$button$accept;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Dorderio_dorderioWattRelease"},
            k = 1,
            mv = {1, 9, 0},
            xi = 48
         )
         @StabilityInferred(
            parameters = 1
         )
         public static final class accept extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final brandKit.cell.button.accept INSTANCE = new brandKit.cell.button.accept();

            private accept() {
               super(null);
            }
         }

         @Metadata(
            d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
            d2 = {"Lcom/dorderio/app/utilities/test/brandKit$cell$button$options;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Dorderio_dorderioWattRelease"},
            k = 1,
            mv = {1, 9, 0},
            xi = 48
         )
         @StabilityInferred(
            parameters = 1
         )
         public static final class options extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final brandKit.cell.button.options INSTANCE = new brandKit.cell.button.options();

            private options() {
               super(null);
            }
         }
      }

      @Metadata(
         d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\b\u00c7\u0002\u0018\u00002\u00020\u0001:\u0001\u0003B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0004"},
         d2 = {"Lcom/dorderio/app/utilities/test/brandKit$cell$textField;", "", "()V", "name", "Dorderio_dorderioWattRelease"},
         k = 1,
         mv = {1, 9, 0},
         xi = 48
      )
      @StabilityInferred(
         parameters = 1
      )
      public static final class textField {
         public static final int $stable = 0;
         @NotNull
         public static final brandKit.cell.textField INSTANCE = new brandKit.cell.textField();

         private textField() {
         }

         @Metadata(
            d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
            d2 = {"Lcom/dorderio/app/utilities/test/brandKit$cell$textField$name;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Dorderio_dorderioWattRelease"},
            k = 1,
            mv = {1, 9, 0},
            xi = 48
         )
         @StabilityInferred(
            parameters = 1
         )
         public static final class name extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final brandKit.cell.textField.name INSTANCE = new brandKit.cell.textField.name();

            private name() {
               super(null);
            }
         }
      }
   }

   @Metadata(
      d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\b\u00c7\u0002\u0018\u00002\u00020\u0001:\u0001\u0003B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0004"},
      d2 = {"Lcom/dorderio/app/utilities/test/brandKit$colorList;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "button", "Dorderio_dorderioWattRelease"},
      k = 1,
      mv = {1, 9, 0},
      xi = 48
   )
   @StabilityInferred(
      parameters = 1
   )
   public static final class colorList extends TestKey {
      public static final int $stable = 0;
      @NotNull
      public static final brandKit.colorList INSTANCE = new brandKit.colorList();

      private colorList() {
         super(null);
      }

      @Metadata(
         d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0006\b\u00c7\u0002\u0018\u00002\u00020\u0001:\u0004\u0003\u0004\u0005\u0006B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0007"},
         d2 = {"Lcom/dorderio/app/utilities/test/brandKit$colorList$button;", "Lcom/dorderio/app/utilities/test/DynamicTestKey;", "()V", "add", "addPalette", "addToPalette", "more", "Dorderio_dorderioWattRelease"},
         k = 1,
         mv = {1, 9, 0},
         xi = 48
      )
      @StabilityInferred(
         parameters = 1
      )
      public static final class button extends DynamicTestKey {
         public static final int $stable = 0;
         @NotNull
         public static final brandKit.colorList.button INSTANCE = new brandKit.colorList.button();

         private button() {
         }

         @Metadata(
            d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
            d2 = {"Lcom/dorderio/app/utilities/test/brandKit$colorList$button$add;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Dorderio_dorderioWattRelease"},
            k = 1,
            mv = {1, 9, 0},
            xi = 48
         )
         @StabilityInferred(
            parameters = 1
         )
         public static final class add extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final brandKit.colorList.button.add INSTANCE = new brandKit.colorList.button.add();

            private add() {
               super(null);
            }
         }

         @Metadata(
            d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
            d2 = {"Lcom/dorderio/app/utilities/test/brandKit$colorList$button$addPalette;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Dorderio_dorderioWattRelease"},
            k = 1,
            mv = {1, 9, 0},
            xi = 48
         )
         @StabilityInferred(
            parameters = 1
         )
         public static final class addPalette extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final brandKit.colorList.button.addPalette INSTANCE = new brandKit.colorList.button.addPalette();

            private addPalette() {
               super(null);
            }
         }

         @Metadata(
            d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
            d2 = {"Lcom/dorderio/app/utilities/test/brandKit$colorList$button$addToPalette;", "Lcom/dorderio/app/utilities/test/DynamicTestKey;", "()V", "Dorderio_dorderioWattRelease"},
            k = 1,
            mv = {1, 9, 0},
            xi = 48
         )
         @StabilityInferred(
            parameters = 1
         )
         public static final class addToPalette extends DynamicTestKey {
            public static final int $stable = 0;
            @NotNull
            public static final brandKit.colorList.button.addToPalette INSTANCE = new brandKit.colorList.button.addToPalette();

            private addToPalette() {
            }
         }

         @Metadata(
            d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
            d2 = {"Lcom/dorderio/app/utilities/test/brandKit$colorList$button$more;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Dorderio_dorderioWattRelease"},
            k = 1,
            mv = {1, 9, 0},
            xi = 48
         )
         @StabilityInferred(
            parameters = 1
         )
         public static final class more extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final brandKit.colorList.button.more INSTANCE = new brandKit.colorList.button.more();

            private more() {
               super(null);
            }
         }
      }
   }

   @Metadata(
      d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\b\u00c7\u0002\u0018\u00002\u00020\u0001:\u0001\u0003B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0004"},
      d2 = {"Lcom/dorderio/app/utilities/test/brandKit$elementList;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "button", "Dorderio_dorderioWattRelease"},
      k = 1,
      mv = {1, 9, 0},
      xi = 48
   )
   @StabilityInferred(
      parameters = 1
   )
   public static final class elementList extends TestKey {
      public static final int $stable = 0;
      @NotNull
      public static final brandKit.elementList INSTANCE = new brandKit.elementList();

      private elementList() {
         super(null);
      }

      @Metadata(
         d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0004\b\u00c7\u0002\u0018\u00002\u00020\u0001:\u0002\u0003\u0004B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0005"},
         d2 = {"Lcom/dorderio/app/utilities/test/brandKit$elementList$button;", "", "()V", "add", "addFolder", "Dorderio_dorderioWattRelease"},
         k = 1,
         mv = {1, 9, 0},
         xi = 48
      )
      @StabilityInferred(
         parameters = 1
      )
      public static final class button {
         public static final int $stable = 0;
         @NotNull
         public static final brandKit.elementList.button INSTANCE = new brandKit.elementList.button();

         private button() {
         }

         @Metadata(
            d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
            d2 = {"Lcom/dorderio/app/utilities/test/brandKit$elementList$button$add;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Dorderio_dorderioWattRelease"},
            k = 1,
            mv = {1, 9, 0},
            xi = 48
         )
         @StabilityInferred(
            parameters = 1
         )
         public static final class add extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final brandKit.elementList.button.add INSTANCE = new brandKit.elementList.button.add();

            private add() {
               super(null);
            }
         }

         @Metadata(
            d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
            d2 = {"Lcom/dorderio/app/utilities/test/brandKit$elementList$button$addFolder;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Dorderio_dorderioWattRelease"},
            k = 1,
            mv = {1, 9, 0},
            xi = 48
         )
         @StabilityInferred(
            parameters = 1
         )
         public static final class addFolder extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final brandKit.elementList.button.addFolder INSTANCE = new brandKit.elementList.button.addFolder();

            private addFolder() {
               super(null);
            }
         }
      }
   }

   @Metadata(
      d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\b\u00c7\u0002\u0018\u00002\u00020\u0001:\u0002\u0003\u0004B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0005"},
      d2 = {"Lcom/dorderio/app/utilities/test/brandKit$fieldList;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "button", "textField", "Dorderio_dorderioWattRelease"},
      k = 1,
      mv = {1, 9, 0},
      xi = 48
   )
   @StabilityInferred(
      parameters = 1
   )
   public static final class fieldList extends TestKey {
      public static final int $stable = 0;
      @NotNull
      public static final brandKit.fieldList INSTANCE = new brandKit.fieldList();

      private fieldList() {
         super(null);
      }

      @Metadata(
         d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\b\u00c7\u0002\u0018\u00002\u00020\u0001:\u0001\u0003B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0004"},
         d2 = {"Lcom/dorderio/app/utilities/test/brandKit$fieldList$button;", "Lcom/dorderio/app/utilities/test/DynamicTestKey;", "()V", "add", "Dorderio_dorderioWattRelease"},
         k = 1,
         mv = {1, 9, 0},
         xi = 48
      )
      @StabilityInferred(
         parameters = 1
      )
      public static final class button extends DynamicTestKey {
         public static final int $stable = 0;
         @NotNull
         public static final brandKit.fieldList.button INSTANCE = new brandKit.fieldList.button();

         private button() {
         }

         @Metadata(
            d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
            d2 = {"Lcom/dorderio/app/utilities/test/brandKit$fieldList$button$add;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Dorderio_dorderioWattRelease"},
            k = 1,
            mv = {1, 9, 0},
            xi = 48
         )
         @StabilityInferred(
            parameters = 1
         )
         public static final class add extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final brandKit.fieldList.button.add INSTANCE = new brandKit.fieldList.button.add();

            private add() {
               super(null);
            }
         }
      }

      @Metadata(
         d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
         d2 = {"Lcom/dorderio/app/utilities/test/brandKit$fieldList$textField;", "Lcom/dorderio/app/utilities/test/DynamicTestKey;", "()V", "Dorderio_dorderioWattRelease"},
         k = 1,
         mv = {1, 9, 0},
         xi = 48
      )
      @StabilityInferred(
         parameters = 1
      )
      public static final class textField extends DynamicTestKey {
         public static final int $stable = 0;
         @NotNull
         public static final brandKit.fieldList.textField INSTANCE = new brandKit.fieldList.textField();

         private textField() {
         }
      }
   }

   @Metadata(
      d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\b\u00c7\u0002\u0018\u00002\u00020\u0001:\u0001\u0003B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0004"},
      d2 = {"Lcom/dorderio/app/utilities/test/brandKit$fontList;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "button", "Dorderio_dorderioWattRelease"},
      k = 1,
      mv = {1, 9, 0},
      xi = 48
   )
   @StabilityInferred(
      parameters = 1
   )
   public static final class fontList extends TestKey {
      public static final int $stable = 0;
      @NotNull
      public static final brandKit.fontList INSTANCE = new brandKit.fontList();

      private fontList() {
         super(null);
      }

      @Metadata(
         d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\b\u00c7\u0002\u0018\u00002\u00020\u0001:\u0001\u0003B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0004"},
         d2 = {"Lcom/dorderio/app/utilities/test/brandKit$fontList$button;", "", "()V", "add", "Dorderio_dorderioWattRelease"},
         k = 1,
         mv = {1, 9, 0},
         xi = 48
      )
      @StabilityInferred(
         parameters = 1
      )
      public static final class button {
         public static final int $stable = 0;
         @NotNull
         public static final brandKit.fontList.button INSTANCE = new brandKit.fontList.button();

         private button() {
         }

         @Metadata(
            d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
            d2 = {"Lcom/dorderio/app/utilities/test/brandKit$fontList$button$add;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Dorderio_dorderioWattRelease"},
            k = 1,
            mv = {1, 9, 0},
            xi = 48
         )
         @StabilityInferred(
            parameters = 1
         )
         public static final class add extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final brandKit.fontList.button.add INSTANCE = new brandKit.fontList.button.add();

            private add() {
               super(null);
            }
         }
      }
   }

   @Metadata(
      d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\b\u00c7\u0002\u0018\u00002\u00020\u0001:\u0001\u0003B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0004"},
      d2 = {"Lcom/dorderio/app/utilities/test/brandKit$imageList;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "button", "Dorderio_dorderioWattRelease"},
      k = 1,
      mv = {1, 9, 0},
      xi = 48
   )
   @StabilityInferred(
      parameters = 1
   )
   public static final class imageList extends TestKey {
      public static final int $stable = 0;
      @NotNull
      public static final brandKit.imageList INSTANCE = new brandKit.imageList();

      private imageList() {
         super(null);
      }

      @Metadata(
         d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\b\u00c7\u0002\u0018\u00002\u00020\u0001:\u0002\u0003\u0004B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0005"},
         d2 = {"Lcom/dorderio/app/utilities/test/brandKit$imageList$button;", "Lcom/dorderio/app/utilities/test/DynamicTestKey;", "()V", "add", "addFolder", "Dorderio_dorderioWattRelease"},
         k = 1,
         mv = {1, 9, 0},
         xi = 48
      )
      @StabilityInferred(
         parameters = 1
      )
      public static final class button extends DynamicTestKey {
         public static final int $stable = 0;
         @NotNull
         public static final brandKit.imageList.button INSTANCE = new brandKit.imageList.button();

         private button() {
         }

         @Metadata(
            d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
            d2 = {"Lcom/dorderio/app/utilities/test/brandKit$imageList$button$add;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Dorderio_dorderioWattRelease"},
            k = 1,
            mv = {1, 9, 0},
            xi = 48
         )
         @StabilityInferred(
            parameters = 1
         )
         public static final class add extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final brandKit.imageList.button.add INSTANCE = new brandKit.imageList.button.add();

            private add() {
               super(null);
            }
         }

         @Metadata(
            d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
            d2 = {"Lcom/dorderio/app/utilities/test/brandKit$imageList$button$addFolder;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Dorderio_dorderioWattRelease"},
            k = 1,
            mv = {1, 9, 0},
            xi = 48
         )
         @StabilityInferred(
            parameters = 1
         )
         public static final class addFolder extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final brandKit.imageList.button.addFolder INSTANCE = new brandKit.imageList.button.addFolder();

            private addFolder() {
               super(null);
            }
         }
      }
   }

   @Metadata(
      d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\b\u00c7\u0002\u0018\u00002\u00020\u0001:\u0001\u0003B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0004"},
      d2 = {"Lcom/dorderio/app/utilities/test/brandKit$logoList;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "button", "Dorderio_dorderioWattRelease"},
      k = 1,
      mv = {1, 9, 0},
      xi = 48
   )
   @StabilityInferred(
      parameters = 1
   )
   public static final class logoList extends TestKey {
      public static final int $stable = 0;
      @NotNull
      public static final brandKit.logoList INSTANCE = new brandKit.logoList();

      private logoList() {
         super(null);
      }

      @Metadata(
         d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\b\u00c7\u0002\u0018\u00002\u00020\u0001:\u0003\u0003\u0004\u0005B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0006"},
         d2 = {"Lcom/dorderio/app/utilities/test/brandKit$logoList$button;", "Lcom/dorderio/app/utilities/test/DynamicTestKey;", "()V", "add", "addFolder", "more", "Dorderio_dorderioWattRelease"},
         k = 1,
         mv = {1, 9, 0},
         xi = 48
      )
      @StabilityInferred(
         parameters = 1
      )
      public static final class button extends DynamicTestKey {
         public static final int $stable = 0;
         @NotNull
         public static final brandKit.logoList.button INSTANCE = new brandKit.logoList.button();

         private button() {
         }

         @Metadata(
            d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
            d2 = {"Lcom/dorderio/app/utilities/test/brandKit$logoList$button$add;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Dorderio_dorderioWattRelease"},
            k = 1,
            mv = {1, 9, 0},
            xi = 48
         )
         @StabilityInferred(
            parameters = 1
         )
         public static final class add extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final brandKit.logoList.button.add INSTANCE = new brandKit.logoList.button.add();

            private add() {
               super(null);
            }
         }

         @Metadata(
            d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
            d2 = {"Lcom/dorderio/app/utilities/test/brandKit$logoList$button$addFolder;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Dorderio_dorderioWattRelease"},
            k = 1,
            mv = {1, 9, 0},
            xi = 48
         )
         @StabilityInferred(
            parameters = 1
         )
         public static final class addFolder extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final brandKit.logoList.button.addFolder INSTANCE = new brandKit.logoList.button.addFolder();

            private addFolder() {
               super(null);
            }
         }

         @Metadata(
            d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
            d2 = {"Lcom/dorderio/app/utilities/test/brandKit$logoList$button$more;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Dorderio_dorderioWattRelease"},
            k = 1,
            mv = {1, 9, 0},
            xi = 48
         )
         @StabilityInferred(
            parameters = 1
         )
         public static final class more extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final brandKit.logoList.button.more INSTANCE = new brandKit.logoList.button.more();

            private more() {
               super(null);
            }
         }
      }
   }

   @Metadata(
      d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\b\u00c7\u0002\u0018\u00002\u00020\u0001:\u0001\u0003B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0004"},
      d2 = {"Lcom/dorderio/app/utilities/test/brandKit$textList;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "button", "Dorderio_dorderioWattRelease"},
      k = 1,
      mv = {1, 9, 0},
      xi = 48
   )
   @StabilityInferred(
      parameters = 1
   )
   public static final class textList extends TestKey {
      public static final int $stable = 0;
      @NotNull
      public static final brandKit.textList INSTANCE = new brandKit.textList();

      private textList() {
         super(null);
      }

      @Metadata(
         d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0004\b\u00c7\u0002\u0018\u00002\u00020\u0001:\u0002\u0003\u0004B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0005"},
         d2 = {"Lcom/dorderio/app/utilities/test/brandKit$textList$button;", "", "()V", "add", "addFolder", "Dorderio_dorderioWattRelease"},
         k = 1,
         mv = {1, 9, 0},
         xi = 48
      )
      @StabilityInferred(
         parameters = 1
      )
      public static final class button {
         public static final int $stable = 0;
         @NotNull
         public static final brandKit.textList.button INSTANCE = new brandKit.textList.button();

         private button() {
         }

         @Metadata(
            d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
            d2 = {"Lcom/dorderio/app/utilities/test/brandKit$textList$button$add;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Dorderio_dorderioWattRelease"},
            k = 1,
            mv = {1, 9, 0},
            xi = 48
         )
         @StabilityInferred(
            parameters = 1
         )
         public static final class add extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final brandKit.textList.button.add INSTANCE = new brandKit.textList.button.add();

            private add() {
               super(null);
            }
         }

         @Metadata(
            d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
            d2 = {"Lcom/dorderio/app/utilities/test/brandKit$textList$button$addFolder;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Dorderio_dorderioWattRelease"},
            k = 1,
            mv = {1, 9, 0},
            xi = 48
         )
         @StabilityInferred(
            parameters = 1
         )
         public static final class addFolder extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final brandKit.textList.button.addFolder INSTANCE = new brandKit.textList.button.addFolder();

            private addFolder() {
               super(null);
            }
         }
      }
   }

   @Metadata(
      d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\b\u00c7\u0002\u0018\u00002\u00020\u0001:\u0001\u0003B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0004"},
      d2 = {"Lcom/dorderio/app/utilities/test/brandKit$videoList;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "button", "Dorderio_dorderioWattRelease"},
      k = 1,
      mv = {1, 9, 0},
      xi = 48
   )
   @StabilityInferred(
      parameters = 1
   )
   public static final class videoList extends TestKey {
      public static final int $stable = 0;
      @NotNull
      public static final brandKit.videoList INSTANCE = new brandKit.videoList();

      private videoList() {
         super(null);
      }

      @Metadata(
         d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0004\b\u00c7\u0002\u0018\u00002\u00020\u0001:\u0002\u0003\u0004B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0005"},
         d2 = {"Lcom/dorderio/app/utilities/test/brandKit$videoList$button;", "", "()V", "add", "addFolder", "Dorderio_dorderioWattRelease"},
         k = 1,
         mv = {1, 9, 0},
         xi = 48
      )
      @StabilityInferred(
         parameters = 1
      )
      public static final class button {
         public static final int $stable = 0;
         @NotNull
         public static final brandKit.videoList.button INSTANCE = new brandKit.videoList.button();

         private button() {
         }

         @Metadata(
            d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
            d2 = {"Lcom/dorderio/app/utilities/test/brandKit$videoList$button$add;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Dorderio_dorderioWattRelease"},
            k = 1,
            mv = {1, 9, 0},
            xi = 48
         )
         @StabilityInferred(
            parameters = 1
         )
         public static final class add extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final brandKit.videoList.button.add INSTANCE = new brandKit.videoList.button.add();

            private add() {
               super(null);
            }
         }

         @Metadata(
            d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
            d2 = {"Lcom/dorderio/app/utilities/test/brandKit$videoList$button$addFolder;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Dorderio_dorderioWattRelease"},
            k = 1,
            mv = {1, 9, 0},
            xi = 48
         )
         @StabilityInferred(
            parameters = 1
         )
         public static final class addFolder extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final brandKit.videoList.button.addFolder INSTANCE = new brandKit.videoList.button.addFolder();

            private addFolder() {
               super(null);
            }
         }
      }
   }
}
