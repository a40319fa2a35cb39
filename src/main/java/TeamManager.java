/*
 * Holds up to eight PlayerTank units, one per seat of the board screen's player list, and routes
 * per-seat server events (target, position, fire, item, health) to them. Each frame updateUnits
 * updates every unit, gathers the landed ones into static scratch arrays and hands them to
 * ShotController once a shot has finished and nothing is falling. The static activeSlot marks
 * whose turn it is, while GameState.localSlot marks the local player. A turn switch requested
 * during a shot is stored in pendingSlot and pendingMove and applied by updateUnits when shooting
 * stops.
 */
import javax.microedition.lcdui.Graphics;

public final class TeamManager {
    /**
     * Indexed by seat; a seat whose x is -1 in initUnits stays null, and every method checks for
     * that.
     */
    public PlayerTank[] units = new PlayerTank[8];
    /**
     * Scratch arrays: after updateUnits only the first landed entries are meaningful.
     */
    private static int[] slotX = new int[8];
    private static int[] slotY = new int[8];
    private static int[] slotOrder = new int[8];
    public static byte activeSlot;
    private byte pendingSlot;
    private boolean pendingMove;

    /**
     * posX, posY and the board's player list must each have at least eight entries.
     */
    public final void initUnits(short[] posX, short[] posY) {
        for (int i = 0; i < 8; i++) {
            if (posX[i] != -1) {
                Friend friend = (Friend) Game.boardScreen.players.elementAt(i);
                boolean remote = TerrainMidlet.player.id != friend.id;
                // remote is true for seats owned by another player; even seats pass 2 and odd
                // seats pass 0 for the team-dependent argument.
                this.units[i] = new PlayerTank(friend.id, (byte) i, posX[i], posY[i], remote, i % 2 == 0 ? 2 : 0, friend.character);
                this.units[i].nameTag = friend.name;
                this.units[i].rankIndex = friend.rankIndex;
                if (!remote) {
                    // Only the local seat gets turn slots, and its index is stored as localSlot.
                    this.units[i].turnSlots = Game.boardScreen.getTurnSlots();
                    GameState.localSlot = (byte) i;
                }
            }
        }

        for (int i = 0; i < 8; i++) {
            slotX[i] = -1;
            slotY[i] = -1;
            slotOrder[i] = i;
        }

        this.pendingMove = false;
    }

    /**
     * Linear search over the eight seats; it returns -1 when the player is not seated.
     */
    public static int findSlotByPlayer(int playerId) {
        for (int i = 0; i < 8; i++) {
            if (((Friend) Game.boardScreen.players.elementAt(i)).id == playerId) {
                return i;
            }
        }

        return -1;
    }

    public final PlayerTank getActiveUnit() {
        // No null check, so activeSlot must point at an occupied seat.
        return this.units[activeSlot];
    }

    public final PlayerTank getLocalUnit() {
        return this.units[GameState.localSlot];
    }

    public final void tickLocalUnit() {
        if (this.units[GameState.localSlot] != null) {
            this.units[GameState.localSlot].handleInput();
        }
    }

    public final void updateUnits() {
        byte landed = 0;
        boolean anyFalling = false;

        for (int slotIdx = 0; slotIdx < this.units.length; slotIdx++) {
            if (this.units[slotIdx] != null) {
                this.units[slotIdx].update();

                // A unit flagged by setUnitFire during a shot has respawn() called only once it is
                // the active slot.
                if (this.units[slotIdx].awaitingRespawn && slotIdx == activeSlot) {
                    this.units[slotIdx].respawn();
                }

                if (this.units[slotIdx].landed) {
                    // Entries are packed: if seats 1 and 4 landed, slotOrder becomes {1, 4, ...}
                    // and landed is 2.
                    slotOrder[landed] = slotIdx;
                    slotX[landed] = this.units[slotIdx].posX;
                    slotY[landed] = this.units[slotIdx].posY;
                    landed++;
                }

                // Units in state 5 never count as falling, so they cannot hold back the shot
                // report.
                if (this.units[slotIdx].falling && this.units[slotIdx].state != 5) {
                    anyFalling = true;
                }
            }
        }

        if (ShotController.finished && !anyFalling) {
            ShotController.reportShots(landed, slotOrder, slotX, slotY);
            // Clearing the flag makes each finished shot reported only once.
            ShotController.finished = false;
        }

        // Applies a switch queued by selectUnit as soon as no shot is in flight.
        if (this.pendingMove && !ShotController.shooting) {
            this.switchToUnit(this.pendingSlot);
            this.pendingMove = false;
        }
    }

    public final void paintUnits(Graphics graphics) {
        for (int i = 0; i < this.units.length; i++) {
            if (this.units[i] != null) {
                this.units[i].paint(graphics);
            }
        }
    }

    /**
     * Marks every other unit not in state 5 and without a shield that is on the other team, or any
     * such unit in game mode 1, with a red dot at the screen edge when it is outside the view.
     */
    public final void paintOffscreenMarkers(Graphics graphics) {
        for (int i = 0; i < this.units.length; i++) {
            if (this.units[i] != null && this.units[i].state != 5 && i != activeSlot && (this.units[activeSlot].isEvenTeam != this.units[i].isEvenTeam || Assets.gameMode == 1) && !this.units[i].hasShield) {
                // Clamp the marker to the visible area; it is only drawn when the unit sits outside it
                boolean offscreen = true;
                int posX = this.units[i].posX;
                int posY = this.units[i].posY - 12;
                // With Camera.x 100 and a unit at x 50 the dot is pinned at 105 and stays marked;
                // a unit inside both ranges clears the flag in both chains.
                if (posX < Camera.x + 5) {
                    posX = Camera.x + 5;
                } else if (posX > Camera.x + Screen.screenWidth - 10) {
                    posX = Camera.x + Screen.screenWidth - 10;
                } else if (posY > Camera.y + 20 && posY < Camera.y + Screen.screenHeight - 30) {
                    offscreen = false;
                }
                if (posY < Camera.y + 20) {
                    posY = Camera.y + 20;
                } else if (posY > Camera.y + Screen.screenHeight - 30) {
                    posY = Camera.y + Screen.screenHeight - 30;
                } else if (posX > Camera.x + 5 && posX < Camera.x + Screen.screenWidth - 10) {
                    offscreen = false;
                }
                if (offscreen) {
                    graphics.setColor(16711680);
                    graphics.fillRect(posX, posY, 2, 2);
                    // The outline square shows on ticks whose remainder modulo 10 is 6 to 9, so it
                    // blinks.
                    if (Game.tick % 10 > 5) {
                        graphics.drawRect(posX - 2, posY - 2, 5, 5);
                    }
                }
            }
        }
    }

    public static boolean isLocalActive() {
        return activeSlot == GameState.localSlot;
    }

    public final void selectUnit(byte slotIndex) {
        // Ignored for an empty seat or while overlay text is set; during a shot or a pending
        // switch it is queued, and a later call overwrites the queued seat.
        if (this.units[slotIndex] != null && GameState.overlayText == "") {
            if (!this.pendingMove && !ShotController.shooting) {
                this.switchToUnit(slotIndex);
            } else {
                this.pendingSlot = slotIndex;
                this.pendingMove = true;
            }
        }
    }

    /**
     * Resets the new active unit's turn fields, clears landed on all units not in state 5, resyncs
     * the local unit and rearms the watcher before activeSlot changes.
     */
    private void switchToUnit(byte slotIndex) {
        this.units[slotIndex].canFire = true;
        if (this.units[slotIndex].state != 8) {
            this.units[slotIndex].state = 0;
            this.units[slotIndex].updateFrameFromAngle();
        }

        this.units[slotIndex].moveSteps = 0;
        this.units[slotIndex].pendingWeapon = -1;
        if (this.units[slotIndex].fired) {
            this.units[slotIndex].fired = false;
        }

        // falling stays true until the unit settles, which holds back the next report in
        // updateUnits.
        this.units[slotIndex].falling = true;
        PlayerTank.isBusy = false;

        if (this.units[slotIndex].hasLaser) {
            GameState.setMode(0);
        }

        for (int slotIdx = 0; slotIdx < this.units.length; slotIdx++) {
            if (this.units[slotIdx] != null) {
                if (this.units[slotIdx].state != 5) {
                    this.units[slotIdx].landed = false;
                }

                ShotController.bulletCount = 0;

                if (slotIdx == GameState.localSlot) {
                    this.units[slotIdx].syncPosition();
                    // The local position is sent only once, after which syncEnabled blocks further
                    // sends.
                    if (!this.units[slotIdx].syncEnabled) {
                        PacketSender.getInstance().sendUpdatePosition((short) this.units[slotIdx].posX, (short) this.units[slotIdx].posY);
                        this.units[slotIdx].syncEnabled = true;
                    }
                }
            }
        }

        GameState.hud.setActiveSlot(slotIndex);
        GameState.watcher.retries = GameState.watcher.interval;
        GameState.watcher.active = true;
        activeSlot = slotIndex;
    }

    /**
     * Sets only the target the unit moves toward; the local unit also records the server position.
     */
    public final void setUnitTarget(int slotIndex, short posX, short posY) {
        if (this.units[slotIndex] == null) {
            return;
        }

        this.units[slotIndex].targetX = posX;
        this.units[slotIndex].targetY = posY;
        if (slotIndex == GameState.localSlot) {
            this.units[slotIndex].setServerPosition(posX, posY);
        }
    }

    public final void setUnitPosition(int slotIndex, short posX, short posY) {
        if (this.units[slotIndex] == null) {
            return;
        }

        // Snaps the unit to the server position and resets both targets, so it does not drift
        // back.
        this.units[slotIndex].posX = posX;
        this.units[slotIndex].posY = posY;
        this.units[slotIndex].targetX = posX;
        this.units[slotIndex].lastSyncX = posX;
        this.units[slotIndex].targetY = posY;
        if (slotIndex == GameState.localSlot) {
            this.units[slotIndex].setServerPosition(posX, posY);
        }
    }

    public final void setUnitFire(byte slotIndex, byte weaponId, short posX, short posY, short angle, byte power, byte shotType) {
        if (this.units[slotIndex] == null) {
            return;
        }

        // Fire data is applied at once unless a shot is in flight or the unit is already waiting;
        // otherwise it is stored and a newer call overwrites it.
        if (!ShotController.shooting && !this.units[slotIndex].awaitingRespawn) {
            this.units[slotIndex].applyServerState(weaponId, posX, posY, angle, power, shotType);
        } else {
            this.units[slotIndex].spawnWeaponId = weaponId;
            this.units[slotIndex].spawnX = posX;
            this.units[slotIndex].spawnY = posY;
            this.units[slotIndex].spawnAngle = angle;
            this.units[slotIndex].spawnPower = power;
            this.units[slotIndex].spawnShotType = shotType;
            this.units[slotIndex].awaitingRespawn = true;
        }
    }

    public final void setUnitItem(byte slotIndex, byte item) {
        if (this.units[slotIndex] == null) {
            return;
        }

        this.units[slotIndex].useWeapon(item, true, 0);
    }

    public final void setUnitHealth(byte slotIndex, short health) {
        if (this.units[slotIndex] == null) {
            return;
        }

        this.units[slotIndex].takeDamage(health);
    }

    /**
     * Every unit loses canFire, living units whose team parity matches isEvenTurn are stunned, and
     * the HUD refocuses on the local seat if that unit is alive.
     */
    public final void refreshUnits(boolean isEvenTurn) {
        for (int slotIdx = 0; slotIdx < this.units.length; slotIdx++) {
            if (this.units[slotIdx] != null) {
                this.units[slotIdx].canFire = false;
                if (this.units[slotIdx].health > 0) {
                    if (this.units[slotIdx].isEvenTeam && isEvenTurn) {
                        this.units[slotIdx].stun();
                    } else if (!this.units[slotIdx].isEvenTeam && !isEvenTurn) {
                        this.units[slotIdx].stun();
                    }

                    if (slotIdx == GameState.localSlot) {
                        GameState.hud.setActiveSlot(GameState.localSlot);
                    }
                }
            }
        }
    }

    /**
     * Like refreshUnits without stunning, and the HUD is refocused even when the local unit has no
     * health left.
     */
    public final void resetUnitFlags() {
        for (int i = 0; i < this.units.length; i++) {
            if (this.units[i] != null) {
                this.units[i].canFire = false;
                if (i == GameState.localSlot) {
                    GameState.hud.setActiveSlot(GameState.localSlot);
                }
            }
        }
    }
}
