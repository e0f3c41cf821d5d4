/*
 * Selection model that ignores interval selections while the owning animation dialog reports its
 * list frozen.
 */
package display;

import javax.swing.DefaultListSelectionModel;

class FreezableSelectionModel extends DefaultListSelectionModel {

        AnimationDialog ad;

        public FreezableSelectionModel(AnimationDialog ad) {
            this.ad = ad;
        }

        // override this method to insert freeze logic
        public void setSelectionInterval(int index0, int index1) {
            // Frozen means the call is dropped entirely, so the current selection stays unchanged.
            if (!ad.isListFrozen()) {
                super.setSelectionInterval(index0,index1);
            }
        }

    }
